package j$.util;

import j$.util.function.Consumer;
import j$.util.function.DoubleConsumer;
import j$.util.function.IntConsumer;
import j$.util.function.LongConsumer;

import java.util.Arrays;
import java.util.ListIterator;

/**
 * Static helpers for desugared library types, together with the instance
 * methods of an empty spliterator.
 */
public abstract class Objects {

    /**
     * Returns {@code true} if the arguments are equal to each other
     * and {@code false} otherwise.
     * Consequently, if both arguments are {@code null}, {@code true}
     * is returned and if exactly one argument is {@code null}, {@code
     * false} is returned.  Otherwise, equality is determined by using
     * the {@link Object#equals equals} method of the first
     * argument.
     *
     * @param a an object
     * @param b an object to be compared with {@code a} for equality
     * @return {@code true} if the arguments are equal to each other
     * @see java.lang.Object#equals(Object)
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Chains two comparators, using the desugared implementation when the
     * first one is not a desugared {@link Comparator}.
     */
    public static java.util.Comparator thenComparing(java.util.Comparator comp, java.util.Comparator other) {
        // Only desugared comparators have their own thenComparing; any other comparator goes to
        // the default implementation.
        if (comp instanceof Comparator)
            return ((Comparator) comp).thenComparing(other);

        return Comparator$_CC.$default$thenComparing(comp, other);
    }

    /**
     * Default tryAdvance with a boxed consumer: primitive consumers are passed
     * through, others are wrapped in a primitive adapter.
     */
    public static boolean $default$tryAdvance(Spliterator$OfDouble spliterator$OfDouble, Consumer consumer) {
        // A consumer that already takes primitives is used directly, so values are not boxed.
        if (consumer instanceof DoubleConsumer)
            return spliterator$OfDouble.tryAdvance((DoubleConsumer) consumer);

        // With the tripwire on, the boxing path is refused: if trip returns, throw null ends the
        // call with a NullPointerException.
        if (Tripwire.ENABLED) {
            Tripwire.trip(spliterator$OfDouble.getClass(), "{0} calling Spliterator.OfDouble.tryAdvance((DoubleConsumer) action::accept)");
            throw null;
        }

        // A null consumer also reaches this point, because instanceof is false for null; it fails
        // here instead of on the first element.
        java.util.Objects.requireNonNull(consumer);
        return spliterator$OfDouble.tryAdvance(new PrimitiveIterator$OfDouble$$ExternalSyntheticLambda0(consumer));
    }
    /**
     * This is the int counterpart of the overload above, with the same tripwire and null handling.
     */
    public static boolean $default$tryAdvance(Spliterator$OfInt spliterator$OfInt, Consumer consumer) {
        if (consumer instanceof IntConsumer)
            return spliterator$OfInt.tryAdvance((IntConsumer) consumer);

        if (Tripwire.ENABLED) {
            Tripwire.trip(spliterator$OfInt.getClass(), "{0} calling Spliterator.OfInt.tryAdvance((IntConsumer) action::accept)");
            throw null;
        }

        java.util.Objects.requireNonNull(consumer);
        return spliterator$OfInt.tryAdvance(new PrimitiveIterator$OfInt$$ExternalSyntheticLambda0(consumer));
    }
    /**
     * This is the long counterpart, with the same tripwire and null handling.
     */
    public static boolean $default$tryAdvance(Spliterator$OfLong spliterator$OfLong, Consumer consumer) {
        if (consumer instanceof LongConsumer)
            return spliterator$OfLong.tryAdvance((LongConsumer) consumer);

        if (Tripwire.ENABLED) {
            Tripwire.trip(spliterator$OfLong.getClass(), "{0} calling Spliterator.OfLong.tryAdvance((LongConsumer) action::accept)");
            throw null;
        }

        java.util.Objects.requireNonNull(consumer);
        return spliterator$OfLong.tryAdvance(new PrimitiveIterator$OfLong$$ExternalSyntheticLambda0(consumer));
    }

    /**
     * Default forEachRemaining with a boxed consumer: primitive consumers are
     * passed through, others are wrapped in a primitive adapter.
     */
    public static void $default$forEachRemaining(Spliterator$OfDouble spliterator$OfDouble, Consumer consumer) {
        if (consumer instanceof DoubleConsumer)
            spliterator$OfDouble.forEachRemaining((DoubleConsumer) consumer);
        else {
            // As in tryAdvance, the tripwire refuses boxing before any element is visited.
            if (Tripwire.ENABLED) {
                Tripwire.trip(spliterator$OfDouble.getClass(), "{0} calling Spliterator.OfDouble.forEachRemaining((DoubleConsumer) action::accept)");
                throw null;
            }
            java.util.Objects.requireNonNull(consumer);
            spliterator$OfDouble.forEachRemaining(new PrimitiveIterator$OfDouble$$ExternalSyntheticLambda0(consumer));
        }
    }
    /**
     * This is the int counterpart of the overload above.
     */
    public static void $default$forEachRemaining(Spliterator$OfInt spliterator$OfInt, Consumer consumer) {
        if (consumer instanceof IntConsumer)
            spliterator$OfInt.forEachRemaining((IntConsumer) consumer);
        else {
            if (Tripwire.ENABLED) {
                Tripwire.trip(spliterator$OfInt.getClass(), "{0} calling Spliterator.OfInt.forEachRemaining((IntConsumer) action::accept)");
                throw null;
            }
            java.util.Objects.requireNonNull(consumer);
            spliterator$OfInt.forEachRemaining(new PrimitiveIterator$OfInt$$ExternalSyntheticLambda0(consumer));
        }
    }
    /**
     * This is the long counterpart of the overload above.
     */
    public static void $default$forEachRemaining(Spliterator$OfLong spliterator$OfLong, Consumer consumer) {
        if (consumer instanceof LongConsumer)
            spliterator$OfLong.forEachRemaining((LongConsumer) consumer);
        else {
            if (Tripwire.ENABLED) {
                Tripwire.trip(spliterator$OfLong.getClass(), "{0} calling Spliterator.OfLong.forEachRemaining((LongConsumer) action::accept)");
                throw null;
            }
            java.util.Objects.requireNonNull(consumer);
            spliterator$OfLong.forEachRemaining(new PrimitiveIterator$OfLong$$ExternalSyntheticLambda0(consumer));
        }
    }

    /**
     * There is nothing to split; null tells the caller to traverse this spliterator itself.
     */
    public Spliterator trySplit() {
        return null;
    }

    /**
     * Default getExactSizeIfKnown: the size estimate when the spliterator is
     * SIZED (0x40), otherwise -1.
     */
    public static long $default$getExactSizeIfKnown(Spliterator spliterator) {
        // For example, the empty spliterator's 16448 includes 0x40, so it reports an exact size of
        // 0. Without 0x40 the result is -1, whatever estimateSize returns.
        return (spliterator.characteristics() & 0x40) == 0 ? -1L : spliterator.estimateSize();
    }

    /**
     * Default hasCharacteristics: whether all the given characteristic bits are set.
     */
    public static boolean $default$hasCharacteristics(Spliterator spliterator, int characteristics) {
        // Every requested bit must be set, not just one. With 16448, asking for 0x40 gives true
        // and 0x4041 gives false. Asking for 0 is always true.
        return (spliterator.characteristics() & characteristics) == characteristics;
    }

    /**
     * Converts between the java.util and the desugared optional types;
     * {@code null} stays {@code null}.
     */
    public static Optional convert(java.util.Optional beConvertedOptional) {
        if (beConvertedOptional == null) {
            return null;
        }
        // A present value is rewrapped with of, which cannot fail because a present optional never
        // holds null. An empty optional maps to empty.
        return beConvertedOptional.isPresent()
                ? Optional.of(beConvertedOptional.get())
                : Optional.empty();
    }

    public static OptionalDouble convert(java.util.OptionalDouble beConvertedOptionalDouble) {
        if (beConvertedOptionalDouble == null) {
            return null;
        }
        return beConvertedOptionalDouble.isPresent()
                ? OptionalDouble.of(beConvertedOptionalDouble.getAsDouble())
                : OptionalDouble.empty();
    }

    public static OptionalInt convert(java.util.OptionalInt beConvertedOptionalInt) {
        if (beConvertedOptionalInt == null) {
            return null;
        }
        return beConvertedOptionalInt.isPresent()
                ? OptionalInt.of(beConvertedOptionalInt.getAsInt())
                : OptionalInt.empty();
    }

    public static OptionalLong convert(java.util.OptionalLong beConvertedOptionalLong) {
        if (beConvertedOptionalLong == null) {
            return null;
        }
        return beConvertedOptionalLong.isPresent()
                ? OptionalLong.of(beConvertedOptionalLong.getAsLong())
                : OptionalLong.empty();
    }

    public static java.util.Optional convert(Optional beConvertedOptional) {
        if (beConvertedOptional == null) {
            return null;
        }
        return beConvertedOptional.isPresent()
                ? java.util.Optional.of(beConvertedOptional.get())
                : java.util.Optional.empty();
    }

    public static java.util.OptionalDouble convert(OptionalDouble beConvertedOptionalDouble) {
        if (beConvertedOptionalDouble == null) {
            return null;
        }
        return beConvertedOptionalDouble.isPresent()
                ? java.util.OptionalDouble.of(beConvertedOptionalDouble.getAsDouble())
                : java.util.OptionalDouble.empty();
    }

    public static java.util.OptionalInt convert(OptionalInt beConvertedOptionalInt) {
        if (beConvertedOptionalInt == null) {
            return null;
        }
        return beConvertedOptionalInt.isPresent()
                ? java.util.OptionalInt.of(beConvertedOptionalInt.getAsInt())
                : java.util.OptionalInt.empty();
    }

    public static java.util.OptionalLong convert(OptionalLong beConvertedOptionalLong) {
        if (beConvertedOptionalLong == null) {
            return null;
        }
        return beConvertedOptionalLong.isPresent()
                ? java.util.OptionalLong.of(beConvertedOptionalLong.getAsLong())
                : java.util.OptionalLong.empty();
    }

    /**
     * Sorts a list: desugared lists sort themselves, synchronized lists go
     * through {@link DesugarCollections}, any other list is sorted as an
     * array and written back through its list iterator.
     *
     * @see java.util.List#sort
     */
    public static void sort(java.util.List list, java.util.Comparator c) {
        Object[] array;
        ListIterator i;
        if (list instanceof List)
            ((List) list).sort(c);
        else if (DesugarCollections.SYNCHRONIZED_LIST.isInstance(list)) {
            DesugarCollections.sort(list, c);
        } else {
            // The list is copied first, so the comparator sees a fixed snapshot and the list
            // changes only during write-back.
            array = list.toArray();
            Arrays.sort(array, c);
            // The array holds exactly as many elements as the list, so next() never runs past the
            // end. The iterator must support set, or the write-back throws. An empty list writes
            // nothing.
            i = list.listIterator();
            for (Object o : array) {
                i.next();
                i.set(o);
            }
        }
    }

    // Empty spliterator: SIZED | SUBSIZED with nothing to traverse.
    public int characteristics() {
        // 16448 is 0x4040, which is 0x40 (SIZED) plus 0x4000 (SUBSIZED).
        return 16448;
    }

    public long estimateSize() {
        return 0L;
    }

    /**
     * A null action is still rejected with NullPointerException, even though there is nothing to
     * traverse.
     */
    public void forEachRemaining(Object o) {
        java.util.Objects.requireNonNull(o);
    }

    /**
     * The result is always false because there is never an element to hand over, but null is
     * checked first.
     */
    public boolean tryAdvance(Object o) {
        java.util.Objects.requireNonNull(o);
        return false;
    }
}
