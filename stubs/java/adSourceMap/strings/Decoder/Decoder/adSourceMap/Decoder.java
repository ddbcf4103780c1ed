package adSourceMap.strings.Decoder.Decoder.adSourceMap;

/**
 * Stand-in for the missing hidden-string decoder behind com.taltavan.tomatoweather.StringDecoder.
 * It decodes nothing and yields no hidden text: for every input it returns a placeholder,
 * "#FF" followed by six decimal digits hashed from the input, so equal inputs give equal
 * values, different inputs (mostly) differ, and code that parses a hidden colour still runs.
 */
public final class Decoder {

    public String decode(String input, String key) {
        int hash = input == null ? 0 : input.hashCode();
        return "#FF" + String.format(java.util.Locale.US, "%06d", Math.floorMod(hash, 1000000));
    }
}
