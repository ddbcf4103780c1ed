package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * voice/resource: the voice pack of the spoken weather report, a zip of short generated tones, one
 * WAV per clip under the names the app looks up: intro, condition/<code> and condition/<name>,
 * temp/<degrees>, aqi/<level>, word/<key>, city/<id> for the known cities and the asked ones.
 * Each tone's pitch comes from the pack id and the clip name, so another pack sounds different.
 */
final class Voice {
    private static final int RATE = 8000;

    private Voice() {
    }

    static byte[] pack(String id, String cities) {
        Set<String> names = new LinkedHashSet<>();
        names.add("intro");
        for (int code = 0; code < 20; code++) {
            String name = Weather.conditionName(code);
            if (name.isEmpty()) continue;
            names.add("condition/" + code);
            names.add("condition/" + name);
        }
        for (int t = -40; t <= 45; t++) names.add("temp/" + t);
        for (int level = 1; level <= 6; level++) names.add("aqi/" + level);
        // the report's linking words are looked up by hidden keys: the value the app's decoder gives for them
        names.add("word/" + com.taltavan.tomatoweather.StringDecoder.decode(""));
        for (Cities.City c : Cities.ALL) names.add("city/" + c.id);
        for (String code : (cities == null ? "" : cities).split("[,;|\\s]+")) {
            if (!code.isEmpty()) names.add("city/" + code);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name + ".wav"));
                zip.write(tone(Rng.mix((id + "/" + name).hashCode())));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** 0.12 s of an 8-bit mono sine between 300 and 900 Hz (a whole number of samples a wave), faded in and out. */
    private static byte[] tone(long seed) {
        double hz = (double) RATE / (9 + Math.floorMod(seed, 18));
        int samples = RATE * 12 / 100;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1, Math.min(i, samples - i) / (RATE * 0.01));
            wav.put((byte) (128 + Math.round(100 * fade * Math.sin(2 * Math.PI * hz * i / RATE))));
        }
        return wav.array();
    }
}
