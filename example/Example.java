/*
 * Prints, for a few classes and values, the simple name of the level annotation that
 * AnnotationResolver resolves, or "none" when it returns null, and ends with the result of
 * comparing Report's level against the Lenient level.
 */
import java.util.List;

import system.AnnotationResolver;
import system.LenientAnnotation;
import system.ModerateAnnotation;
import system.StrictAnnotation;

/**
 * A short caller of the library: run after the build with
 * {@code java -cp target/classes example/Example.java}.
 */
public final class Example {

    @ModerateAnnotation
    static class Report {
    }

    @StrictAnnotation
    static class Secret {
    }

    // Not annotated itself: the level comes from its superclass.
    static class TopSecret extends Secret {
    }

    public static void main(String[] args) {
        System.out.println("class String:    " + name(AnnotationResolver.resolveFromClass(String.class)));
        System.out.println("class Report:    " + name(AnnotationResolver.resolveFromClass(Report.class)));
        // TopSecret carries no annotation of its own, so this line shows what the resolver finds
        // on Secret.
        System.out.println("class TopSecret: " + name(AnnotationResolver.resolveFromClass(TopSecret.class)));
        System.out.println("value 42:        " + name(AnnotationResolver.resolveFromValue(42)));
        System.out.println("value [Report, Secret]: "
                + name(AnnotationResolver.resolveFromValue(List.of(new Report(), new Secret()))));
        // A null value leaves the declared type Report as the only source of a level.
        System.out.println("field Report = null:    " + name(AnnotationResolver.resolveWithValue(Report.class, null)));
        System.out.println("Report against Lenient: "
                + AnnotationResolver.compareClassLevels(Report.class, LenientAnnotation.class));
    }

    /**
     * Turns a null level into "none" so that an unresolved class still prints a readable word.
     */
    private static String name(Class<?> level) {
        return level == null ? "none" : level.getSimpleName();
    }
}
