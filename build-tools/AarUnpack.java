import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper, run as a single-file Java program (java AarUnpack.java SRC DEST) from maven-antrun.
 * For every *.aar in SRC: extract classes.jar, libs/*.jar, res/**, R.txt and AndroidManifest.xml into
 * DEST/<aar name>/. Writes DEST/packages.txt: the manifest packages of the aars that have a non-empty R.txt,
 * joined by ':' (for aapt --extra-packages). (maven-dependency-plugin cannot unpack aars: "No such archiver: 'aar'".)
 */
public class AarUnpack {
    /** aapt v1 (Debian, platform 29) cannot read some aapt2-era value syntax found in current aars. */
    static byte[] sanitizeValues(String name, byte[] data) throws IOException {
        String s = new String(data, "UTF-8");
        String t = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        return t.equals(s) ? data : t.getBytes("UTF-8");
    }

    /**
     * All aar classes are unzipped into one directory, where two libraries' META-INF/core_release.kotlin_module
     * (androidx.core and Vico's core) would overwrite each other and hide one library's top-level functions
     * from kotlinc. Each module file is kept under a name prefixed with its aar.
     */
    static void copyKotlinModules(String aarName, byte[] classesJar, Path metaInf) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(new ByteArrayInputStream(classesJar))) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                if (!n.startsWith("META-INF/") || !n.endsWith(".kotlin_module")) continue;
                Files.createDirectories(metaInf);
                Files.write(metaInf.resolve(aarName + "-" + n.substring("META-INF/".length())), jar.readAllBytes());
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Path src = Paths.get(args[0]), dest = Paths.get(args[1]);
        Files.createDirectories(dest);
        List<String> packages = new ArrayList<>();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        List<Path> aars = new ArrayList<>();
        if (Files.isDirectory(src)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(src, "*.aar")) { ds.forEach(aars::add); }
        }
        Collections.sort(aars);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = dest.resolve(name);
            boolean hasR = false;
            String manifest = null;
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    boolean want = n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))
                            || n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml");
                    if (!want) continue;
                    Path target = out.resolve(n).normalize();
                    if (!target.startsWith(out)) throw new IOException("bad entry " + n + " in " + aar);
                    Files.createDirectories(target.getParent());
                    byte[] data = zin.readAllBytes();
                    if (n.equals("classes.jar")) copyKotlinModules(name, data, dest.resolve("kotlin-modules/META-INF"));
                    if (n.startsWith("res/values") && n.endsWith(".xml")) data = sanitizeValues(n, data);
                    Files.write(target, data);
                    if (n.equals("R.txt") && data.length > 0) hasR = true;
                    if (n.equals("AndroidManifest.xml")) manifest = new String(data, "UTF-8");
                }
            }
            if (hasR && manifest != null) {
                Matcher m = pkg.matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        Files.write(dest.resolve("packages.txt"), String.join(":", packages).getBytes("UTF-8"));
        System.out.println("AarUnpack: " + aars.size() + " aars from " + src + ", " + packages.size() + " R packages");
    }
}
