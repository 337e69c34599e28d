package net.welnetor.base64;

/**
 * The standard base64 alphabet (RFC 4648): A-Z, a-z, 0-9, '+', '/', with '=' as pad.
 */
final class TableImpl {

	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	private TableImpl() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public static Table getTable() {
		return x;
	}

	private static final Table x = new Table() {

		public byte getValue(byte b) {
			for (byte i = 0; i < ALPHABET.length; i++) {
				if (ALPHABET[i] == b) {
					return i;
				}
			}
			return -1;
		}

		public byte getEncoding(byte b) {
			return ALPHABET[b];
		}

		public byte getPad() {
			return '=';
		}

	};

}
