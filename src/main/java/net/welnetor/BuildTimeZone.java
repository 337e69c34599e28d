/*
 * Declares a type-only, runtime-retained annotation with one string element; being @Documented it
 * appears in generated Javadoc, and being @Inherited a subclass without its own instance reports
 * the superclass's.
 */
package net.welnetor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({
    ElementType.TYPE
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
public @interface BuildTimeZone {
    public String value();
}
