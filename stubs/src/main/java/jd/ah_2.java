package jd;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Kotlin's class metadata annotation. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ah_2 {
    int[] azl() default {};

    String[] azn() default {};

    int azr() default 0;

    int k() default 1;
}
