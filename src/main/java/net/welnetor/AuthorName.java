package net.welnetor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation allows the caller to set the name of the author in
 * annotations.  This annotation also auto-describes itself.
 */
@Documented
@Target({
    // Also allowed on methods and constructors, though @Inherited only passes it from an annotated
    // class to subclasses.
    ElementType.TYPE,
    ElementType.METHOD,
    ElementType.CONSTRUCTOR
})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@AuthorName("%author.name%")
@AuthorEmail("%author.email%")
@BuildNumber("%build.number%")
@BuildTime("%build.time%")
@BuildTimeZone("%build.time.zone%")
@SupportedRuntime("1.5")
@Version("%version%")
public @interface AuthorName {
    // Named value, so uses need no element name.
    public String value();
}
