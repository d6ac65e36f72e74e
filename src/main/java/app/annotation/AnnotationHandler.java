/*
 * Maps one annotation of type A, together with the annotated value, to a non-null ConstraintMode.
 */
package app.annotation;

import java.lang.annotation.Annotation;

public interface AnnotationHandler<A extends Annotation> {
  @javax.annotation.Nonnull
  ConstraintMode handle(@javax.annotation.Nonnull A annotation, Object value);
}
