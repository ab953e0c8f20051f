/*
 * Pins down how AnnotationResolver picks a level annotation. For a type, its own annotation comes
 * first, then its superclass chain, then its interfaces searched breadth-first. A type with
 * several levels resolves to the most lenient one. For a value, the strictest element wins, and
 * collections and arrays are searched recursively. The nested markers and classes are fixtures
 * built to pull these rules apart, and the compare methods are checked to return -1, 0 or 1
 * against a minimum level.
 */
package system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class AnnotationResolverTest {

    @LenientAnnotation
    interface LenientMarker {
    }

    @StrictAnnotation
    interface StrictMarker {
    }

    /**
     * Unmarked has no annotation itself, so Strict is only reachable through its parent interface
     * StrictMarker.
     */
    interface Unmarked extends StrictMarker {
    }

    @ModerateAnnotation
    static class Moderate {
    }

    @StrictAnnotation
    static class StrictBase {
    }

    /**
     * Inherits Strict from its superclass and Lenient from an interface, so the expected Strict
     * result shows that the superclass chain wins.
     */
    static class StrictChild extends StrictBase implements LenientMarker {
    }

    /**
     * Unmarked is listed first, so a depth-first search would reach Strict through it before
     * Lenient, while a breadth-first search reaches Lenient first.
     */
    static class Wide implements Unmarked, LenientMarker {
    }

    /**
     * Carries two levels at once, to check that the lenient one is chosen.
     */
    @LenientAnnotation
    @StrictAnnotation
    static class Mixed {
    }

    /**
     * An unannotated enum that is expected to count as a simple value type.
     */
    enum Color { RED }

    @Test
    void resolvesTypeFromItsOwnAnnotation() {
        assertEquals(ModerateAnnotation.class, AnnotationResolver.resolveFromClass(Moderate.class));
        assertNull(AnnotationResolver.resolveFromClass(Object.class));
    }

    @Test
    void superclassChainComesBeforeInterfacesWhichAreSearchedBreadthFirst() {
        assertEquals(StrictAnnotation.class, AnnotationResolver.resolveFromClass(StrictChild.class));
        // LenientMarker is one step away, StrictMarker two.
        assertEquals(LenientAnnotation.class, AnnotationResolver.resolveFromClass(Wide.class));
    }

    @Test
    void typeWithSeveralLevelsResolvesToMostLenient() {
        assertEquals(LenientAnnotation.class, AnnotationResolver.resolveFromClass(Mixed.class));
    }

    @Test
    void simpleValueTypesAreLenientButPrimitivesAreNot() {
        for (Class<?> type : List.of(Integer.class, Double.class, Boolean.class, String.class, Color.class)) {
            assertEquals(LenientAnnotation.class, AnnotationResolver.resolveFromClass(type), type.getName());
        }
        // The primitive int, unlike its Integer wrapper, is expected to resolve to null.
        assertNull(AnnotationResolver.resolveFromClass(int.class));
    }

    @Test
    void resolvesValueFromItsStrictestElement() {
        // "a" is lenient and Moderate is moderate, so StrictBase's strict level decides the
        // result.
        assertEquals(StrictAnnotation.class,
                AnnotationResolver.resolveFromValue(List.of("a", new StrictBase(), new Moderate())));
    }

    @Test
    void collectionsAndArraysFollowTheirElements() {
        assertEquals(ModerateAnnotation.class, AnnotationResolver.resolveFromValue(new Object[] {"a", new Moderate()}));
        assertEquals(StrictAnnotation.class, AnnotationResolver.resolveFromValue(List.of(List.of(new StrictBase()))));
        // A null element and an empty list both give Lenient rather than null.
        assertEquals(LenientAnnotation.class, AnnotationResolver.resolveFromValue(Arrays.asList((Object) null)));
        assertEquals(LenientAnnotation.class, AnnotationResolver.resolveFromValue(List.of()));
        // One element with no level, here a plain Object, makes the whole list null even though
        // "a" is lenient.
        assertNull(AnnotationResolver.resolveFromValue(Arrays.asList(new Object(), "a")));
        // An int[] gives null, which matches int itself having no level.
        assertNull(AnnotationResolver.resolveFromValue(new int[] {1}));
        assertNull(AnnotationResolver.resolveFromValue(null));
    }

    @Test
    void fieldValueGoesBeforeItsDeclaredType() {
        // The strict value overrides the moderate declared type.
        assertEquals(StrictAnnotation.class,
                AnnotationResolver.resolveWithValue(Moderate.class, List.of(new StrictBase())));
        assertEquals(ModerateAnnotation.class, AnnotationResolver.resolveWithValue(Moderate.class, null));
    }

    @Test
    void comparesLevelsWithMinimum() {
        // Moderate is above the Lenient minimum, which gives 1; equal levels give 0, and a level
        // below the minimum gives -1.
        assertEquals(1, AnnotationResolver.compareClassLevels(Moderate.class, LenientAnnotation.class));
        assertEquals(0, AnnotationResolver.compareClassLevels(Moderate.class, ModerateAnnotation.class));
        assertEquals(-1, AnnotationResolver.compareObjectLevels(new Moderate(), StrictAnnotation.class));
        // An unannotated type ranks strict.
        assertEquals(0, AnnotationResolver.compareClassLevels(Object.class, StrictAnnotation.class));
    }
}
