/*
 * Stand-in for the driver host (the building-automation controller cannot be had here): it does
 * the host's part and no more. It takes the driver config as key=value arguments (host, port,
 * basePath, username, password), asks BelsavelDriverProvider for the adapter, calls the method
 * marked @Connect and runs the one marked @Timeline every timeout seconds. It reads standard input
 * a line at a time: "set <property> <value>" calls adapter.set with the rest of the line as the
 * value, and "call <path> [key=value ...]" calls adapter.call, where a word with no "=" continues
 * the value before it; each prints the boolean it returns. At the end of input it calls the
 * method marked @Disconnect, then stop().
 */
package standin;

import com.amx.mojo.api.driver.DriverContext;
import com.amx.mojo.thing.driver.annotation.Connect;
import com.amx.mojo.thing.driver.annotation.Disconnect;
import com.amx.mojo.thing.driver.annotation.Timeline;
import com.belsavel.belsavel.indexed.BelsavelAdapter;
import com.belsavel.belsavel.indexed.BelsavelDriverProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExampleHost {

    public static void main(String[] args) throws Exception {
        BelsavelAdapter adapter = (BelsavelAdapter) new BelsavelDriverProvider()
                .createAdapter("com.belsavel.belsavel.indexed", new DriverContext(pairs(args)));
        annotated(adapter, Connect.class).invoke(adapter);
        Method poll = annotated(adapter, Timeline.class);
        int every = poll.getAnnotation(Timeline.class).timeout();
        ScheduledExecutorService timeline = Executors.newSingleThreadScheduledExecutor();
        timeline.scheduleWithFixedDelay(() -> invoke(poll, adapter), every, every, TimeUnit.SECONDS);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("set") && words.length == 3) {
                System.out.println(adapter.set(words[1], words[2]));
            } else if (words[0].equals("call") && words.length >= 2) {
                String rest = words.length == 3 ? words[2].replaceAll("\\s+", " ") : "";
                System.out.println(adapter.call(words[1], pairs(rest.split(" (?=\\S*=)"))));
            } else if (!line.isBlank()) {
                System.out.println("usage: set <property> <value> | call <path> [key=value ...]");
            }
        }
        timeline.shutdown();
        timeline.awaitTermination(30, TimeUnit.SECONDS);
        annotated(adapter, Disconnect.class).invoke(adapter);
        adapter.stop();
    }

    private static Map<String, Object> pairs(String[] words) {
        Map<String, Object> map = new HashMap<>();
        for (String word : words) {
            int eq = word.indexOf('=');
            if (eq > 0) {
                map.put(word.substring(0, eq), word.substring(eq + 1));
            }
        }
        return map;
    }

    private static Method annotated(Object target, Class<? extends Annotation> annotation) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                return method;
            }
        }
        throw new IllegalStateException("No method marked @" + annotation.getSimpleName());
    }

    private static void invoke(Method method, Object target) {
        try {
            method.invoke(target);
        } catch (ReflectiveOperationException e) {
            System.out.println(method.getName() + " failed: " + e.getCause());
        }
    }
}
