package app.annotation;

import java.lang.annotation.Annotation;

public interface AnnotationHandler<A extends Annotation> {
  @iy.g_2
  ConstraintMode handle(@iy.g_2 A annotation, Object value);
}
