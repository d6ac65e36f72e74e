/*
 * Wraps the system Vibrator so callers can start one-shot or patterned vibrations, or cancel them,
 * without handling API-level differences or exceptions. Every public method goes through
 * getVibrator, which caches the service from the application context on first use. Methods that
 * start vibration use VibrationEffect on Android O and later and the older vibrate calls below it.
 * They return silently when there is no vibrator and swallow exceptions.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compatibility-safe vibration helpers.
 */
public class VibrationHelper {

    /**
     * Taken from the application context, so the cache does not keep an Activity. It is shared by
     * all methods and never reset.
     */
    private static Vibrator cachedVibrator;

    private static Vibrator getVibrator(Context context) {
        if (cachedVibrator == null) {
            cachedVibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));

        }
        return cachedVibrator;
    }

    public static void vibrate(Context context, long ms) {
        vibrateOneShot(context, ms, -1);
    }

    /**
     * An amplitude of -1 maps to DEFAULT_AMPLITUDE on O and later. Below O the amplitude is
     * ignored and only the duration is used.
     */
    public static void vibrateOneShot(Context context, long ms, int amplitude) {
        try {
            Vibrator v = getVibrator(context);
            if (v == null || !v.hasVibrator()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(ms, amplitude == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : amplitude));
            } else {
                v.vibrate(ms);
            }
        } catch (Exception ignored) {
        }
    }

    public static void vibrateWaveform(Context context, long[] pattern) {
        // A repeat of -1 plays the pattern once.
        vibrateWaveform(context, pattern, -1);
    }

    /**
     * Expects a JSON object holding an array of numbers under a decoded key. Malformed JSON or a
     * missing key is logged and nothing vibrates.
     */
    public static void vibratePattern(Context context, String patternJson, int repeat) {
        try {
            JSONObject json = new JSONObject(patternJson);
            JSONArray array = json.getJSONArray(StringDecoder.decode(new byte[]{69, 7, 22, 21, 81, 69, 91}, ""));
            long[] pattern = new long[array.length()];
            for (int i = 0; i < array.length(); i++) {
                pattern[i] = array.getLong(i);
            }
            vibrateWaveform(context, pattern, repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty array returns without vibrating. Values are widened to long, so {0, 200,
     * 100} becomes the same timings in milliseconds.
     */
    public static void vibrateWaveform(Context context, int[] intPattern, int repeat) {
        if (intPattern == null || intPattern.length <= 0) {
            return;
        }
        long[] pattern = new long[intPattern.length];
        for (int i = 0; i < intPattern.length; i++) {
            pattern[i] = intPattern[i];
        }
        vibrateWaveform(context, pattern, repeat);
    }

    /**
     * The pattern alternates off and on durations in milliseconds, starting with a wait. repeat is
     * the index to loop back to, or -1 to play once.
     */
    public static void vibrateWaveform(Context context, long[] pattern, int repeat) {
        try {
            Vibrator v = getVibrator(context);
            if (v == null || !v.hasVibrator()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createWaveform(pattern, repeat));
            } else {
                v.vibrate(pattern, repeat);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Below O the amplitudes are dropped, and only pattern and repeat are passed to the older
     * call.
     */
    public static void vibrateWaveform(Context context, long[] pattern, int[] amplitudes, int repeat) {
        try {
            Vibrator v = getVibrator(context);
            if (v == null || !v.hasVibrator()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, repeat == -1 ? VibrationEffect.DEFAULT_AMPLITUDE : repeat));
            } else {
                v.vibrate(pattern, repeat);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike the start methods, this does not check hasVibrator. Exceptions, including one from a
     * null vibrator, are swallowed.
     */
    public static void cancelVibration(Context context) {
        try {
            Vibrator v = getVibrator(context);
            v.cancel();
        } catch (Exception ignored) {
        }
    }
}
