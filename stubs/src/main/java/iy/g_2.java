package iy;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for JSR-305's @Nonnull. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface g_2 {
}
