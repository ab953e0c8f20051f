/*
 * Maps a value or class to one of three level annotations (lenient, moderate, strict) and compares
 * those levels as numbers. Resolution tries the value first: collections and arrays resolve
 * element by element and keep the strictest level, while numbers, booleans, strings and enums
 * count as lenient. If the value gives no answer, the declared type is searched, first along its
 * superclass chain and then across its interfaces. All methods are static and share no state.
 */
package system;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnnotationResolver {

    @Nullable
    public static Class<?> resolveWithValue(@NotNull Class<?> fieldType, @Nullable Object value) {
        // A result from the runtime value takes precedence, so a field of an unannotated type can
        // still resolve through its contents.
        Class<?> fromValue = resolveFromValue(value);
        if (fromValue != null) {
            return fromValue;
        }
        return resolveFromClass(fieldType);
    }

    @Nullable
    public static Class<?> resolveFromValue(@Nullable Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Collection<?>) {
            return resolveFromCollection((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return resolveFromCollection(Arrays.asList((Object[]) value));
        }
        if (isSimpleValueType(value.getClass())) {
            return LenientAnnotation.class;
        }
        return null;
    }

    @Nullable
    public static Class<?> resolveFromClass(@NotNull Class<?> valueType) {
        if (isSimpleValueType(valueType)) {
            return LenientAnnotation.class;
        }

        // The superclass chain is searched first, so an annotation on the class or its nearest
        // annotated superclass wins over one on any interface.
        for (Class<?> current = valueType; current != null; current = current.getSuperclass()) {
            Class<?> found = findAnnotationType(current);
            if (found != null) {
                return found;
            }
        }

        // The class and its superclasses come back here but already gave null, so in effect only
        // interfaces are tried, in breadth-first order.
        for (Class<?> supertype : collectSupertypes(valueType)) {
            Class<?> found = findAnnotationType(supertype);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static int compareObjectLevels(@NotNull Object actualValue, @NotNull Class<? extends Annotation> minimumLevel) {
        return compareClassLevels(actualValue.getClass(), minimumLevel);
    }

    public static int compareClassLevels(@NotNull Class<?> actualType, @NotNull Class<? extends Annotation> minimumLevel) {
        // The result is positive when the actual type is stricter than the minimum, for example
        // moderate (2) against lenient (1) gives 1. Only the exact class is checked, and an
        // unannotated class ranks as 3.
        return annotationLevel(findAnnotationType(actualType)) - annotationLevel(minimumLevel);
    }

    private AnnotationResolver() {
    }

    public static final class EmptyHolder {
    }

    @Nullable
    private static Class<?> resolveFromCollection(@NotNull Collection<?> values) {
        Class<?> resolved = null;
        for (Object item : values) {
            // A null element counts as lenient; other elements go back through value resolution,
            // so nested collections and arrays also resolve.
            Class<?> current = item == null ? LenientAnnotation.class : resolveWithValue(item.getClass(), item);
            // One unresolvable element makes the whole collection unresolvable, wherever it stands;
            // merging would take a null result for "nothing merged yet" and forget it.
            if (current == null) {
                return null;
            }
            // For example, [1, moderateObj, strictObj] merges lenient, then moderate, then strict,
            // giving strict.
            resolved = mergeResolved(resolved, current);
        }
        if (resolved != null) {
            return resolved;
        }
        // Reaching this point means no element was seen, so an empty collection counts as lenient.
        return values.isEmpty() ? LenientAnnotation.class : null;
    }

    @Nullable
    private static Class<?> mergeResolved(@Nullable Class<?> current, @Nullable Class<?> candidate) {
        // A null current means nothing has been merged yet.
        if (current == null) {
            return candidate;
        }
        if (candidate == null) {
            return null;
        }
        // Strict is never replaced, and moderate gives way only to strict, so the merged result is
        // always the strictest level seen.
        if (StrictAnnotation.class.equals(current)) {
            return current;
        }
        if (ModerateAnnotation.class.equals(current) && StrictAnnotation.class.equals(candidate)) {
            return candidate;
        }
        if (LenientAnnotation.class.equals(current) && !LenientAnnotation.class.equals(candidate)) {
            return candidate;
        }
        return current;
    }

    private static boolean isSimpleValueType(@NotNull Class<?> valueType) {
        return Number.class.isAssignableFrom(valueType)
                || Boolean.class.isAssignableFrom(valueType)
                || String.class.isAssignableFrom(valueType)
                || Enum.class.isAssignableFrom(valueType);
    }

    @NotNull
    private static List<Class<?>> collectSupertypes(@NotNull Class<?> valueType) {
        List<Class<?>> supertypes = new ArrayList<>();
        supertypes.add(valueType);

        int index = 0;
        // The list doubles as a work queue, and the contains checks stop an interface that is
        // reached by several paths from being added twice.
        while (index < supertypes.size()) {
            Class<?> current = supertypes.get(index++);
            for (Class<?> iface : current.getInterfaces()) {
                if (!supertypes.contains(iface)) {
                    supertypes.add(iface);
                }
            }
            Class<?> superclass = current.getSuperclass();
            if (superclass != null && !supertypes.contains(superclass)) {
                supertypes.add(superclass);
            }
        }
        return supertypes;
    }

    @Nullable
    private static Class<? extends Annotation> findAnnotationType(@Nullable Class<?> valueType) {
        if (valueType == null) {
            return null;
        }
        // When a class carries more than one level annotation, the checks run in the order
        // lenient, moderate, strict, so the first one found wins.
        if (valueType.getAnnotation(LenientAnnotation.class) != null) {
            return LenientAnnotation.class;
        }
        if (valueType.getAnnotation(ModerateAnnotation.class) != null) {
            return ModerateAnnotation.class;
        }
        if (valueType.getAnnotation(StrictAnnotation.class) != null) {
            return StrictAnnotation.class;
        }
        return null;
    }

    private static int annotationLevel(@Nullable Class<? extends Annotation> annotationType) {
        if (LenientAnnotation.class.equals(annotationType)) {
            return 1;
        }
        if (ModerateAnnotation.class.equals(annotationType)) {
            return 2;
        }
        return 3;
    }
}
