package stubs.server;

/** Deterministic noise: the same inputs always give the same number. */
final class Rng {
    private Rng() {
    }

    /** A 64-bit mix (splitmix64's finaliser). */
    static long mix(long x) {
        x += 0x9E3779B97F4A7C15L;
        x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
        return x ^ (x >>> 31);
    }

    /** A number in [0, 1) from the seed, the day and a salt. */
    static double unit(long seed, long day, int salt) {
        long h = mix(mix(seed * 31 + day) * 31 + salt);
        return (h >>> 11) * 0x1.0p-53;
    }

    /** A number in [-1, 1). */
    static double signed(long seed, long day, int salt) {
        return unit(seed, day, salt) * 2 - 1;
    }

    /** One of the items. */
    static <T> T pick(T[] items, long seed, long day, int salt) {
        return items[(int) (unit(seed, day, salt) * items.length)];
    }
}
