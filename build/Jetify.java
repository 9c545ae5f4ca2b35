// Build tool only (run by prepare.sh as a single-file program): rewrites old support-library
// names to androidx in each AAR given as "in out" pairs.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, true, null);
        for (int i = 0; i + 1 < args.length; i += 2) {
            processor.transform(Set.of(new FileMapping(new File(args[i]), new File(args[i + 1]))), true);
        }
    }
}
