/*
 * Turns the app's sources and its AAR libraries into inputs that a plain Java build can use. main
 * first stages the sources, then unpacks each AAR in name order, collecting the res folders and
 * manifest packages of the main AARs. Those folders and packages feed a single aapt run. The R
 * sources that aapt writes are then edited, and the library R classes are generated from the app
 * R's nested class names, so both of those steps must follow aapt.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build, run in generate-sources (Maven itself knows no AAR).
 * 1. Stages src/main/java without the files that the pom leaves out into target/src-staged.
 * 2. Unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
 *    target/test-classes) and its res/ into target/aar-res.
 * 3. Runs aapt: R.java for the app (and, with the same ids, for com.priroto.walkerpal) and the
 *    resource table target/resources.ap_ that Robolectric loads; each AAR package gets an R whose
 *    nested classes extend the app's.
 * Arguments: basedir target excludes(one path a line; text after the path is a comment)
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.priroto.walkmoney";
    static final String EXTRA_PACKAGE = "com.priroto.walkerpal";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Set<String> excludes = new HashSet<>();
        // Each exclude line keeps only its first token, cut at whitespace or '|', so "com/a/B.java
        // | left out" gives "com/a/B.java"; blank lines are skipped, and trim also drops a
        // trailing carriage return.
        for (String line : args[2].split("\n")) {
            String t = line.trim();
            if (!t.isEmpty()) excludes.add(t.split("[\\s|]+")[0]);
        }
        // Excludes are matched against paths relative to src/main/java with '/' separators, so an
        // entry must read like com/a/B.java, not a package name or a path with a src/ prefix.
        stage(base.resolve("src/main/java"), target.resolve("src-staged"), excludes);

        // TreeSets give name order, which fixes the order of the -S flags handed to aapt and
        // decides which jar's copy of a class file is left, since later copies replace earlier
        // ones.
        Set<String> mainAars = new TreeSet<>(), allAars = new TreeSet<>();
        list(target.resolve("aar-main"), mainAars);
        list(target.resolve("aar-all"), allAars);
        List<Path> resDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        // The loop runs over aar-all, so an AAR found only in aar-main is never unpacked; one
        // found in both folders is read from aar-main and counted as main.
        for (String name : allAars) {
            boolean main = mainAars.contains(name);
            Path aar = target.resolve(main ? "aar-main" : "aar-all").resolve(name);
            Path res = target.resolve("aar-res").resolve(name.replace(".aar", ""));
            String pkg = unpack(aar, main ? classes : testClasses, res);
            // Only main AARs that have a res folder add resources and an R package. Test-only AARs
            // give classes alone, and an AAR whose manifest names no package still adds its
            // resources but gets no R.
            if (main && Files.isDirectory(res.resolve("res"))) {
                resDirs.add(res.resolve("res"));
                if (pkg != null) libPackages.add(pkg);
            }
        }
        // aapt itself writes the R for these two packages, so they are removed here to keep a
        // generated library R from overwriting them.
        libPackages.remove(APP_PACKAGE);
        libPackages.remove(EXTRA_PACKAGE);

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package folders inside -J, -f lets aapt overwrite its outputs,
        // and --auto-add-overlay accepts resources in AAR res folders that the app's own res does
        // not declare.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--extra-packages", EXTRA_PACKAGE,
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        cmd.addAll(Arrays.asList("-I", FRAMEWORK, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build output; a nonzero exit stops the build
        // before any R is edited.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Library R classes: nested classes extending the app R's, which are made non-final.
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String r = new String(Files.readAllBytes(appR), "UTF-8");
        List<String> nested = new ArrayList<>();
        // The names are read before the rewrite below, because once final is removed this pattern
        // no longer matches; for a usual R this yields attr, id, string and the like.
        Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
        while (m.find()) nested.add(m.group(1));
        // Dropping final lets the library R classes extend these, so a library reference such as
        // lib.R.string.x reaches the inherited field and gets the app's id.
        for (String pkg : new String[] {APP_PACKAGE, EXTRA_PACKAGE}) {
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            String s = new String(Files.readAllBytes(f), "UTF-8");
            Files.write(f, s.replace("public static final class", "public static class").getBytes("UTF-8"));
        }
        for (String pkg : libPackages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String n : nested) {
                sb.append("    public static final class ").append(n).append(" extends ")
                  .append(APP_PACKAGE).append(".R.").append(n).append(" {}\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.write(f, sb.toString().getBytes("UTF-8"));
        }
    }

    /**
     * A missing folder adds nothing, so a build with no AARs still runs aapt on the app's own
     * resources.
     */
    static void list(Path dir, Set<String> out) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path p : ds) out.add(p.getFileName().toString());
        }
    }

    /**
     * dst is deleted first so that files removed, or newly excluded, since the last run are not
     * left staged; IOException is wrapped because the forEach lambda cannot throw it.
     */
    static void stage(Path src, Path dst, Set<String> excludes) throws IOException {
        deleteTree(dst);
        Files.walk(src).filter(Files::isRegularFile).forEach(f -> {
            String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
            if (excludes.contains(rel)) return;
            try {
                Path to = dst.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Unpacks an AAR; returns the package that its manifest names. */
    static String unpack(Path aar, Path classesOut, Path resOut) throws IOException {
        String pkg = null;
        // Only this AAR's res folder is cleared; class files go to a folder shared with the other
        // AARs and are only overwritten.
        deleteTree(resOut);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unjar(in, classesOut); }
                } else if (n.startsWith("res/")) {
                    Path to = resOut.resolve(n);
                    Files.createDirectories(to.getParent());
                    byte[] data = readAll(zip.getInputStream(e));
                    if (n.endsWith(".xml")) data = forAapt1(data);
                    Files.write(to, data);
                } else if (n.equals("AndroidManifest.xml")) {
                    String xml = new String(readAll(zip.getInputStream(e)), "UTF-8");
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                    // The first package="..." in the manifest wins; with none, pkg stays null.
                    if (m.find()) pkg = m.group(1);
                }
            }
        }
        return pkg;
    }

    /** aapt2's forms that aapt v1 refuses: {@code <id>} tags, formats on android: attrs, ids used before they are defined. */
    static byte[] forAapt1(byte[] data) throws IOException {
        String s = new String(data, "UTF-8");
        // For example <id name="x"/> becomes <item type="id" name="x"/>; only the self-closing
        // form is changed.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // The format is dropped only when it comes before name, as in <attr format="color"
        // name="android:textColor"/>.
        s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
        // Every "@id/x" becomes "@+id/x", which declares the id where it is used.
        s = s.replace("\"@id/", "\"@+id/");
        return s.getBytes("UTF-8");
    }

    static void unjar(InputStream in, Path out) throws IOException {
        // The caller owns the underlying stream and closes it. Files.copy reads the current entry
        // up to its end, and then getNextEntry moves on to the next one.
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Each jar's manifest is skipped, so none of them lands in the shared class folder.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
            Path to = out.resolve(n);
            Files.createDirectories(to.getParent());
            Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        // The stream passed in is closed here, which lets unpack hand zip.getInputStream results
        // straight in.
        try (InputStream i = in) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int k; (k = i.read(b)) > 0; ) bo.write(b, 0, k);
            return bo.toByteArray();
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order puts each path after the paths inside it, so files go before their
        // folders; a failed delete is not reported.
        Files.walk(p).sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }
}
