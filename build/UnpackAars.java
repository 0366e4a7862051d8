import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/** Run with the JDK's source launcher:
 *    java UnpackAars.java AAR_DIR CLASSES_OUT RES_OUT [MANIFEST APP_RES GEN_DIR RES_APK FRAMEWORK_JAR]
 *  With the optional part it then runs Debian's aapt (v1) once over the app res and every aar res (and the assets
 *  folder -Dassets.dir names). 
 *  For every *.aar in AAR_DIR: classes.jar and libs/*.jar are exploded into CLASSES_OUT (no META-INF);
 *  res/, AndroidManifest.xml and R.txt go to RES_OUT/<aar-name>/; RES_OUT/packages.txt lists each aar's
 *  manifest package (for aapt --extra-packages, with the app's own from -Dextra.packages=a:b) and RES_OUT/resdirs.txt each non-empty res dir (for aapt -S). */
public class UnpackAars {
  public static void main(String[] a) throws IOException {
    Path aars = Paths.get(a[0]), classes = Paths.get(a[1]), resOut = Paths.get(a[2]);
    Files.createDirectories(classes); Files.createDirectories(resOut);
    List<String> pkgs = new ArrayList<>(), resDirs = new ArrayList<>();
    List<Path> list = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) { ds.forEach(list::add); }
    Collections.sort(list);
    Pattern pkg = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
    for (Path aar : list) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = resOut.resolve(name);
      // -Dskip.res=support-,foo- : take only classes (+manifest package) from these aars; e.g. old com.android.support
      // res clashes with androidx res ("Attribute fontStyle already defined with incompatible format")
      boolean skipRes = false;
      for (String pre : System.getProperty("skip.res", "").split(",")) if (!pre.isEmpty() && name.startsWith(pre)) skipRes = true;
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements();) {
          ZipEntry e = en.nextElement(); String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) { explode(in, classes); }
          } else if ((n.startsWith("res/") && !skipRes) || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
            Path t = dir.resolve(n).normalize();
            if (!t.startsWith(dir.normalize())) continue;
            Files.createDirectories(t.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
            // aapt v1 does not know aapt2's short form <id name="x"/>
            if (n.startsWith("res/values") && n.endsWith(".xml")) {
              String s = Files.readString(t);
              String f = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
              if (!f.equals(s)) Files.writeString(t, f);
            }
          }
        }
      }
      Path mf = dir.resolve("AndroidManifest.xml");
      if (Files.exists(mf)) { Matcher m = pkg.matcher(Files.readString(mf)); if (m.find()) pkgs.add(m.group(1)); }
      if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
    }
    for (String x : System.getProperty("extra.packages", "").split(":")) if (!x.isEmpty()) pkgs.add(x);
    Files.write(resOut.resolve("packages.txt"), pkgs);
    Files.write(resOut.resolve("resdirs.txt"), resDirs);
    System.out.println("UnpackAars: " + list.size() + " aars -> " + classes);
    if (a.length >= 8) {
      List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
          "-M", a[3], "-S", a[4]));
      for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
      cmd.addAll(List.of("-I", a[7], "-J", a[5], "-F", a[6]));
      // -Dassets.dir=DIR: the app's assets, packed into RES_APK
      String assets = System.getProperty("assets.dir", "");
      if (!assets.isEmpty() && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
      if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
      Files.createDirectories(Paths.get(a[5]));
      Process pr = new ProcessBuilder(cmd).inheritIO().start();
      try { if (pr.waitFor() != 0) throw new IOException("aapt failed: " + cmd); }
      catch (InterruptedException ie) { throw new IOException(ie); }
      System.out.println("UnpackAars: aapt wrote R.java for " + (pkgs.size() + 1) + " packages and " + a[6]);
    }
  }
  static void explode(InputStream jar, Path out) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
      String n = e.getName();
      if (e.isDirectory() || n.startsWith("META-INF/")) continue;
      Path t = out.resolve(n).normalize();
      if (!t.startsWith(out.normalize())) continue;
      Files.createDirectories(t.getParent());
      Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
