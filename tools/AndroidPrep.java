/*
 * Prepares the Android side of the build from --key=value arguments, in a fixed order. Each AAR is
 * unpacked into the work folder and its class files are copied into the main class folder; its res
 * folder and manifest package are noted if it has resources. Test AARs give only classes, to the
 * test class folder. One aapt run then builds R.java and the resource APK from the app's res
 * folder followed by the noted library folders. Robolectric's config, pointing at that APK, is
 * written last, once aapt has succeeded.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The build's Android step (run by exec-maven-plugin as `java tools/AndroidPrep.java --key=value ...`):
 * merges the AARs' classes into the class folders, unpacks their resources, runs aapt once for R.java
 * and the resource APK, and writes Robolectric's test_config.properties.
 */
public class AndroidPrep {

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            // Every argument must look like --key=value: the first two characters are dropped as
            // the prefix, and an argument with no '=' throws here. A repeated key keeps its last
            // value.
            options.put(arg.substring(2, eq), arg.substring(eq + 1));
        }
        File work = new File(options.get("work"));
        File framework = new File(options.get("framework"));
        // This is checked before anything is unpacked, so a missing framework jar fails the build
        // at once.
        if (!framework.isFile()) {
            throw new IllegalStateException(framework + " is missing: apt-get install -y aapt android-framework-res");
        }
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        int n = 0;
        for (String aar : split(options.get("aars"))) {
            // The running two-digit prefix keeps AARs with the same file name apart and in the
            // given order. For example, the third AAR foo.aar goes to aar/02-foo.
            File dir = new File(work, "aar/" + String.format("%02d-", n++) + new File(aar).getName().replaceAll("\\.aar$", ""));
            unzip(new File(aar), dir);
            mergeClasses(dir, new File(options.get("classes")));
            File res = new File(dir, "res");
            File rtxt = new File(dir, "R.txt");
            // A res folder that exists but is empty counts as no resources.
            boolean hasRes = res.isDirectory() && res.list().length > 0;
            if (hasRes) {
                resDirs.add(res.getPath());
            }
            // A library with only a non-empty R.txt still gets its package listed, so aapt
            // generates an R class for it. The LinkedHashSet drops repeated packages and keeps
            // first-seen order.
            if (hasRes || (rtxt.isFile() && rtxt.length() > 0)) {
                packages.add(manifestPackage(new File(dir, "AndroidManifest.xml")));
            }
        }
        for (String aar : split(options.get("test-aars"))) {
            // Test AARs get no prefix, so two with the same file name unpack into one folder.
            // Their resources are never passed to aapt.
            File dir = new File(work, "test-aar/" + new File(aar).getName().replaceAll("\\.aar$", ""));
            unzip(new File(aar), dir);
            mergeClasses(dir, new File(options.get("test-classes")));
        }
        File gen = new File(options.get("gen"));
        gen.mkdirs();
        File apk = new File(options.get("apk"));
        apk.getParentFile().mkdirs();
        // The app's own res folder is the first -S, and aapt gives the first match precedence.
        // --auto-add-overlay lets the later library folders add resources the app lacks. -m makes
        // the package folders under the -J output.
        List<String> cmd = new ArrayList<>();
        cmd.add(options.get("aapt"));
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        cmd.add("--auto-add-overlay");
        cmd.add("-M");
        cmd.add(options.get("manifest"));
        cmd.add("-I");
        cmd.add(framework.getPath());
        cmd.add("-S");
        cmd.add(options.get("res"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (new File(options.get("assets")).isDirectory()) {
            cmd.add("-A");
            cmd.add(options.get("assets"));
        }
        cmd.add("-J");
        cmd.add(gen.getPath());
        cmd.add("-F");
        cmd.add(apk.getPath());
        // The packages are joined with ':'. Two libraries a.b and c.d give "a.b:c.d", and aapt
        // writes an R.java for each besides the manifest's own package.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes straight to the build log through inheritIO. A non-zero exit stops
        // the step before the config is written, and the message shows the whole command.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
        // Robolectric looks this file up on the classpath at
        // com/android/tools/test_config.properties, so it goes into the test class folder.
        File config = new File(options.get("test-classes"), "com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String text = "# written by tools/AndroidPrep.java\n"
                + "android_merged_manifest=" + new File(options.get("manifest")).getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=com.lc.lyg\n";
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Entries are split on the platform path separator (':' on Unix, ';' on Windows), trimmed, and
     * blank ones skipped. A missing option gives an empty list, so no AARs are processed.
     */
    private static List<String> split(String paths) {
        List<String> list = new ArrayList<>();
        if (paths != null) {
            for (String s : paths.split(File.pathSeparator)) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    private static String manifestPackage(File manifest) throws IOException {
        // Only the first package="..." in the raw manifest text is taken; the XML is not parsed.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }

    private static void unzip(File zip, File dir) throws IOException {
        try (ZipFile z = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = z.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                // Entry names are resolved under dir as they stand, and files already there are
                // overwritten.
                File out = new File(dir, e.getName());
                if (e.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (InputStream in = z.getInputStream(e)) {
                        copy(in, out);
                    }
                }
            }
        }
    }

    /** Merges classes.jar and libs/*.jar of an unpacked AAR into a class folder. */
    private static void mergeClasses(File aarDir, File classes) throws IOException {
        List<File> jars = new ArrayList<>();
        // classes.jar comes first, then the jars in libs in listFiles order. A class found in a
        // later jar overwrites the same class copied from an earlier one.
        jars.add(new File(aarDir, "classes.jar"));
        File[] libs = new File(aarDir, "libs").listFiles();
        if (libs != null) {
            for (File lib : libs) {
                if (lib.getName().endsWith(".jar")) {
                    jars.add(lib);
                }
            }
        }
        for (File jar : jars) {
            // An AAR without classes.jar is simply skipped for that jar.
            if (!jar.isFile()) {
                continue;
            }
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar.toPath()))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // Only class files are copied; other entries, such as META-INF files, stay out
                    // of the class folder.
                    if (!e.isDirectory() && e.getName().endsWith(".class")) {
                        File out = new File(classes, e.getName());
                        out.getParentFile().mkdirs();
                        // copy reads only to the end of the current zip entry and does not close
                        // the ZipInputStream, so the loop can go on to the next entry.
                        copy(in, out);
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, File out) throws IOException {
        try (OutputStream o = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) {
                o.write(buf, 0, r);
            }
        }
    }
}
