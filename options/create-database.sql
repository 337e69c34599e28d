-- Creates the database and the user that the default options (res/options.xml) name.
CREATE DATABASE IF NOT EXISTS workbench;
CREATE USER IF NOT EXISTS 'workbench'@'localhost' IDENTIFIED BY 'workbench';
CREATE USER IF NOT EXISTS 'workbench'@'127.0.0.1' IDENTIFIED BY 'workbench';
GRANT ALL PRIVILEGES ON workbench.* TO 'workbench'@'localhost';
GRANT ALL PRIVILEGES ON workbench.* TO 'workbench'@'127.0.0.1';
FLUSH PRIVILEGES;
