/*
 * stubs/host: the start of the app as a user runs it (see Host). Run by stubs/host/run, which
 * passes the steps file as the system property hnstudy.steps.
 */
package stubhost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("hnstudy.steps", "");
        List<String> steps = file.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        Host host = Host.start();
        try {
            System.out.println("== start\n" + host.report());
            host.screenshot();
            int n = 0;
            for (String line : steps) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                n++;
                System.out.println("== " + n + ": " + line.trim());
                try {
                    host.step(line);
                } catch (Throwable e) {
                    System.out.println("  STEP FAILED: " + e.getMessage() + "\n" + host.report());
                    throw e;
                }
                System.out.print(host.report());
                host.screenshot();
            }
        } finally {
            host.stop();
        }
    }
}
