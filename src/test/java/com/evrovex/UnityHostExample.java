/*
 * Replays a script of game calls against a started GameActivity and prints each line, its result
 * and any new toast. A call line names a simple class, looked up in three packages, and a method
 * matched by name and by its count of non-Context parameters. Context parameters get the activity,
 * other arguments are parsed from text, and instance methods go through the class's static
 * getInstance. A wait line advances the main looper's clock so delayed tasks run.
 */
package com.evrovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;

/**
 * Plays the Unity host's part: starts the app as Android does, then makes the game scripts' calls
 * from a file (-Dcalls=FILE, else the calls.txt shipped beside it), one a line:
 * "Class.method arg ..." or "wait MS". Run: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Tried in this order, so a simple name found in more than one package resolves to the first
     * match.
     */
    private static final String[] PACKAGES = {"com.evrovex.", "com.evrovex.TransportTycoon.", "com.firebase."};

    @Test
    public void playCalls() throws Exception {
        // Sends Robolectric's log output to stdout, mixed in with the echoed script lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(com.evrovex.TransportTycoon.GameActivity.class).setup().get();
        String file = System.getProperty("calls");
        Reader calls = file != null ? new FileReader(file)
                : new InputStreamReader(UnityHostExample.class.getResourceAsStream("/calls.txt"));
        int toasts = 0;
        try (BufferedReader reader = new BufferedReader(calls)) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Splitting a blank line gives one empty word, so words[0] is "" and the line is
                // skipped, as is a line whose first word starts with #.
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty() || words[0].startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                if (words[0].equals("wait")) {
                    // For example "wait 2000" advances the main looper 2000 ms and runs anything
                    // posted with that delay, such as the splash hiding.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                } else {
                    System.out.println("= " + call(activity, words));
                }
                // Compares with the count seen so far, so each line reports only toasts it caused;
                // if a line shows several, only the latest is printed.
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        }
    }

    private static Object call(Activity activity, String[] words) throws Exception {
        // The last dot splits class from method, e.g. "NativeBridge.getOaid" gives class
        // NativeBridge and method getOaid.
        int dot = words[0].lastIndexOf('.');
        Class<?> type = find(words[0].substring(0, dot));
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            long given = Arrays.stream(params).filter(p -> !Context.class.isAssignableFrom(p)).count();
            // When overloads share a name and argument count, the first one in getMethods order is
            // used, and that order is not specified.
            if (!method.getName().equals(words[0].substring(dot + 1)) || given != args.length) {
                continue;
            }
            Object[] values = new Object[params.length];
            for (int i = 0, next = 0; i < params.length; i++) {
                // next walks the script arguments on its own, because i also counts the Context
                // slots filled with the activity.
                values[i] = Context.class.isAssignableFrom(params[i]) ? activity : convert(params[i], args[next++]);
            }
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            // Instance methods need a public static no-argument getInstance on the class; without
            // one this throws NoSuchMethodException.
            Object result = method.invoke(isStatic ? null : type.getMethod("getInstance").invoke(null), values);
            return method.getReturnType() == void.class ? "(void)" : result;
        }
        throw new NoSuchMethodException(words[0] + " with " + args.length + " arguments");
    }

    private static Class<?> find(String simpleName) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + simpleName);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(simpleName);
    }

    /**
     * Only int, long, double and boolean are parsed, e.g. "3" for an int becomes 3; any other
     * parameter type gets the raw String.
     */
    private static Object convert(Class<?> type, String arg) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == double.class) {
            return Double.parseDouble(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        return arg;
    }
}
