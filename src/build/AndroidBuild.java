/*
 * Build helper, run by exec-maven-plugin as a single-file Java program (JDK 11+):
 *   java src/build/AndroidBuild.java --package=... --manifest=... --res=... \
 *        --main-aars=target/aar/main.txt --test-aars=target/aar/test.txt ...
 * (the two lists are written by maven-dependency-plugin:build-classpath, includeTypes=aar).
 *
 * What AGP would do for a unit-test build, done with Debian's aapt (v1):
 *  0. unpacks every AAR into target/aar/<groupId>.<artifactId>/ and extracts its classes.jar
 *     (and libs/*.jar) into target/classes (compile/runtime AARs) or target/test-classes
 *     (test-only AARs), which Maven puts on the class paths;
 *  1. merges the app manifest with the <application> entries of every AAR manifest
 *     (naively: same tag + android:name = same element; ${applicationId} replaced);
 *  2. links app res + every AAR's res with `aapt package` against a framework
 *     resource table, writing the app's R.java, R.txt and the resource APK;
 *  3. writes one R class per AAR package holding that AAR's own symbols (from the
 *     AAR's R.txt) with the final ids, as AGP's non-transitive R classes do;
 *  4. writes com/android/tools/test_config.properties for Robolectric;
 *  5. (--sources-list, a folder of .txt lists) copies the source files listed as ready (glob lines, '-' excludes)
 *     from --sources-root into --sources-out, the folder the compilers read.
 * It skips all of this when its inputs have not changed since the last run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * main runs every step in order, and the static helpers keep no state between calls. Two
 * fingerprint files decide how much reruns: unpacked.fingerprint under --aar-dir guards unpacking
 * and class extraction, and inputs.fingerprint under --out guards the manifest merge, the aapt
 * link, the library R classes and the test config.
 */
public class AndroidBuild {
  /**
   * mergeInto reads android:name through this namespace, which works because parse builds
   * namespace-aware documents.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  /**
   * One unpacked AAR whose folder holds an AndroidManifest.xml. pkg is that manifest's package
   * attribute, or an empty string when it has none. res, rTxt and assets are null when the AAR
   * lacks them, and main checks each before use.
   */
  record Aar(String name, Path dir, String pkg, Path res, Path rTxt, Path assets) {}

  public static void main(String[] argv) throws Exception {
    // Every argument must look like --key=value, and the key is the text between the first two
    // characters and the first '='. For example, --res=src/main/res gives key res. An argument
    // without '=' makes substring throw, and a repeated key keeps its last value.
    Map<String, String> o = new HashMap<>();
    for (String a : argv) {
      int i = a.indexOf('=');
      o.put(a.substring(2, i), a.substring(i + 1));
    }
    // Options read with plain get are required, because Paths.get of a missing value throws.
    // assets and aapt have defaults, and repo, self and sources-list are checked with containsKey.
    // The assets default is an ordinary relative path, so when it does not exist it only adds an
    // absent line to the fingerprint.
    String pkg = o.get("package");
    Path manifest = Paths.get(o.get("manifest"));
    Path res = Paths.get(o.get("res"));
    Path assets = Paths.get(o.getOrDefault("assets", "none"));
    Path framework = Paths.get(o.get("framework"));
    Path out = Paths.get(o.get("out"));
    Path gen = Paths.get(o.get("gen"));
    Path testConfig = Paths.get(o.get("test-config"));
    String aapt = o.getOrDefault("aapt", "aapt");

    Path aarDir = Paths.get(o.get("aar-dir"));
    // The path is made absolute and normalized so aarName can test with startsWith whether an AAR
    // lies inside the repository. Without --repo, every AAR is named after its file.
    Path repo = o.containsKey("repo") ? Paths.get(o.get("repo")).toAbsolutePath().normalize() : null;
    Path classesMain = Paths.get(o.get("classes"));
    Path classesTest = Paths.get(o.get("test-classes"));
    List<Path> mainAars = readList(Paths.get(o.get("main-aars")));
    List<Path> testAars = new ArrayList<>(readList(Paths.get(o.get("test-aars"))));
    // After this removal, an AAR on both lists is unpacked once and its classes go to the main
    // class directory only.
    testAars.removeAll(mainAars);   // build-classpath's excludeScope does not drop them all

    // ---- 0. unpack AARs, extract their classes --------------------------------------
    StringBuilder unpackFp = new StringBuilder();
    // The unpack fingerprint lists each AAR with its scope and modification time. Adding, removing
    // or touching an AAR, or moving it between the main and test lists, therefore changes the
    // text.
    if (o.containsKey("self")) fingerprint(unpackFp, Paths.get(o.get("self")));   // this helper's source
    for (Path f : mainAars) unpackFp.append("main ").append(f).append(' ').append(Files.getLastModifiedTime(f)).append('\n');
    for (Path f : testAars) unpackFp.append("test ").append(f).append(' ').append(Files.getLastModifiedTime(f)).append('\n');
    Path unpackFpFile = aarDir.resolve("unpacked.fingerprint");
    Path classesMarker = classesMain.resolve("META-INF/aar-classes.extracted");
    Path testClassesMarker = classesTest.resolve("META-INF/aar-classes.extracted");
    // Both marker files must also exist, so wiping a class directory forces re-extraction even
    // when the AAR lists are unchanged.
    boolean unpackUpToDate = Files.isRegularFile(unpackFpFile) && Files.readString(unpackFpFile).equals(unpackFp.toString())
        && Files.isRegularFile(classesMarker) && Files.isRegularFile(testClassesMarker);
    List<Aar> aars = new ArrayList<>();
    long tu = System.nanoTime();
    int extracted = 0;
    List<Path> extractedLists = List.of(aarDir.resolve("extracted-main.txt"), aarDir.resolve("extracted-test.txt"));
    if (!unpackUpToDate) {
      // forget what an earlier dependency set put into the class directories
      for (int pass = 0; pass < 2; pass++) {
        Path list = extractedLists.get(pass), classes = pass == 0 ? classesMain : classesTest;
        // Each list holds the entry names the previous extraction wrote, relative to its class
        // directory. deleteIfExists tolerates files that are already gone, and emptied directories
        // stay.
        if (Files.isRegularFile(list)) for (String n : Files.readAllLines(list)) Files.deleteIfExists(classes.resolve(n));
      }
    }
    // Pass 0 handles the main AARs and class directory, and pass 1 the test ones. names collects
    // every class-jar entry extracted in the pass, sorted and without duplicates.
    for (int pass = 0; pass < 2; pass++) {
      Set<String> names = new TreeSet<>();
      for (Path f : pass == 0 ? mainAars : testAars) {
        Path d = aarDir.resolve(aarName(f, repo));
        if (!unpackUpToDate) {
          // The AAR folder is rebuilt from scratch, so no file left from an earlier artifact can
          // survive in it. The whole archive is unpacked (null filter) before the res fix-up
          // rewrites it in place.
          deleteTree(d);
          unzip(f, d, null);
          fixResForAapt1(d.resolve("res"));
          // extracted counts class jars, not AARs. jarsIn returns classes.jar before the libs
          // jars, so a libs entry with the same name overwrites it.
          for (Path jar : jarsIn(d)) { names.addAll(unzip(jar, pass == 0 ? classesMain : classesTest, CLASS_ENTRY)); extracted++; }
        }
        // This part runs even when unpacking is skipped, so aars is rebuilt from the folders on
        // disk on every run.
        Path m = d.resolve("AndroidManifest.xml");
        // An AAR without a manifest still has its classes extracted, but it takes part in no later
        // step: no manifest merge, resources, assets or R class.
        if (!Files.isRegularFile(m)) continue;
        // getAttribute gives an empty string when package is missing, and step 3 skips such AARs.
        String p = parse(m).getDocumentElement().getAttribute("package");
        aars.add(new Aar(d.getFileName().toString(), d, p, dirOrNull(d.resolve("res")),
            Files.isRegularFile(d.resolve("R.txt")) ? d.resolve("R.txt") : null, dirOrNull(d.resolve("assets"))));
      }
      if (!unpackUpToDate) {
        Files.createDirectories(aarDir);
        // The list is written even when empty, so the next re-extraction deletes exactly what this
        // pass put down.
        Files.write(extractedLists.get(pass), names);
      }
    }
    if (!unpackUpToDate) {
      // The markers and the fingerprint are written only after every AAR is handled. A run that
      // throws earlier leaves a mismatched fingerprint or a missing marker, and the next run
      // redoes the unpacking in full.
      for (Path mk : List.of(classesMarker, testClassesMarker)) { Files.createDirectories(mk.getParent()); Files.writeString(mk, ""); }
      Files.writeString(unpackFpFile, unpackFp.toString());
      System.out.printf("[android-build] unpacked %d AARs, extracted %d class jars in %.1fs%n",
          mainAars.size() + testAars.size(), extracted, (System.nanoTime() - tu) / 1e9);
    }

    // Source syncing runs before the resource up-to-date check, so edited source lists take effect
    // even when aapt is skipped.
    if (o.containsKey("sources-list"))
      syncSources(Paths.get(o.get("sources-list")), Paths.get(o.get("sources-root")), Paths.get(o.get("sources-out")));

    // ---- up-to-date check -------------------------------------------------------------
    StringBuilder fp = new StringBuilder(String.join("\n", argv)).append('\n');
    // fp starts with every argument, so changing any option reruns the resource steps. Each input
    // tree adds one line per file with its size and modification time.
    fingerprint(fp, manifest);
    fingerprint(fp, res);
    fingerprint(fp, assets);
    fingerprint(fp, framework);
    if (o.containsKey("self")) fingerprint(fp, Paths.get(o.get("self")));   // this helper's source
    // Each AAR adds only its folder and manifest time. Unpacking recreates the folder, so a
    // re-unpack changes this time and forces a relink.
    for (Aar a : aars) fp.append(a.dir).append(' ').append(Files.getLastModifiedTime(a.dir.resolve("AndroidManifest.xml"))).append('\n');
    Path fpFile = out.resolve("inputs.fingerprint");
    Path apk = out.resolve("resources.ap_");
    // Skipping also needs every output of the last run: the resource APK, the test config and the
    // generated folder.
    if (Files.isRegularFile(apk) && Files.isRegularFile(testConfig) && Files.isDirectory(gen)
        && Files.isRegularFile(fpFile) && Files.readString(fpFile).equals(fp.toString())) {
      System.out.println("[android-build] up to date (" + aars.size() + " AARs)");
      return;
    }
    long t0 = System.nanoTime();
    // gen is cleared so that R classes of AARs no longer present do not linger.
    deleteTree(gen);
    Files.createDirectories(out);
    Files.createDirectories(gen);

    // ---- 1. merged manifest -------------------------------------------------------------
    Path merged = out.resolve("AndroidManifest.xml");
    mergeManifests(manifest, aars, pkg, merged);

    // ---- 2. aapt package ---------------------------------------------------------------
    Path assetsOut = out.resolve("assets");
    // The folder is deleted first so assets removed from the app or a library are not left in the
    // merged folder.
    deleteTree(assetsOut);
    boolean anyAssets = false;
    // app assets win over library assets: copy libraries first, then the app
    for (Aar a : aars) if (a.assets != null) { copyTree(a.assets, assetsOut); anyAssets = true; }
    // The app copy overwrites library files at the same relative path. anyAssets decides both the
    // -A option and whether the test config names a merged assets folder.
    if (Files.isDirectory(assets)) { copyTree(assets, assetsOut); anyAssets = true; }

    // Robolectric (binary resources) builds its PackageInfo from the manifest inside the resource
    // APK, so aapt gets the merged one (activities etc. of the AARs, e.g. ui-test-manifest's)
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", merged.toString(), "-I", framework.toString(),
        "-J", gen.toString(), "--output-text-symbols", out.toString(), "-F", apk.toString()));
    if (anyAssets) { cmd.add("-A"); cmd.add(assetsOut.toString()); }
    // The app's res goes before every library res folder, and the library folders follow the order
    // of aars.
    if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
    for (Aar a : aars) if (a.res != null) { cmd.add("-S"); cmd.add(a.res.toString()); }
    // stderr is merged into stdout and read to the end before waitFor, so aapt cannot stall on a
    // full pipe. The log is shown only on failure.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println(log);
      throw new IllegalStateException("aapt failed with exit code " + rc);
    }

    // ---- 3. one R class per AAR package, with the AAR's own symbols ---------------------
    Map<String, String> finalIds = new HashMap<>();   // "type name" -> value text
    // For example, the line int id title 0x7f0a0001 becomes key "id title" with value "int
    // 0x7f0a0001". The split limit of 4 keeps a styleable array such as int[] styleable Box {
    // 0x7f030001, 0x7f030002 } whole in the last field.
    for (String line : Files.readAllLines(out.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) finalIds.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    Map<String, Set<String>> symbolsByPkg = new TreeMap<>();
    for (Aar a : aars) {
      // AARs are skipped when they have no R.txt, no package, or a package equal to --package.
      // AARs sharing a package feed one symbol set and so produce one R class.
      if (a.rTxt == null || a.pkg.isEmpty() || a.pkg.equals(pkg)) continue;
      Set<String> syms = symbolsByPkg.computeIfAbsent(a.pkg, k -> new TreeSet<>());
      for (String line : Files.readAllLines(a.rTxt)) {
        String[] f = line.split(" ", 4);
        if (f.length == 4) syms.add(f[1] + " " + f[2]);
      }
    }
    int missing = 0;
    for (Map.Entry<String, Set<String>> e : symbolsByPkg.entrySet()) {
      Map<String, StringBuilder> byType = new TreeMap<>();
      for (String sym : e.getValue()) {
        String v = finalIds.get(sym);
        // A library symbol with no final id is counted and left out, and the count appears in the
        // closing log line.
        if (v == null) { missing++; continue; }
        String[] tn = sym.split(" ");
        String[] kv = v.split(" ", 2);
        // The value text is copied as it stands. For example, type int, name title and value
        // 0x7f0a0001 give public static final int title = 0x7f0a0001;, and an array value
        // {0x1,0x2} becomes { 0x1,0x2 }.
        String javaType = kv[0].equals("int[]") ? "int[]" : "int";
        String value = kv[1].trim();
        if (javaType.equals("int[]")) value = value.replace("{", "{ ").replace("}", " }");
        byType.computeIfAbsent(tn[0], k -> new StringBuilder())
            .append("    public static final ").append(javaType).append(' ').append(tn[1])
            .append(" = ").append(value).append(";\n");
      }
      // Each generated class is final, has a private constructor and holds one nested class per
      // resource type. The types come in sorted order because byType is a TreeMap.
      StringBuilder java = new StringBuilder("/* generated by src/build/AndroidBuild.java */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, StringBuilder> t : byType.entrySet())
        java.append("  public static final class ").append(t.getKey()).append(" {\n    private ")
            .append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
      java.append("}\n");
      // The package becomes the folder path; for example, androidx.core gives
      // gen/androidx/core/R.java.
      Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, java);
    }

    // ---- 4. Robolectric's build-system API file ----------------------------------------
    Files.createDirectories(testConfig.getParent());
    StringBuilder tc = new StringBuilder("# generated by src/build/AndroidBuild.java\n");
    // Paths are absolute so the properties stay valid whatever working directory the test JVM has.
    // android_merged_assets is written only when an assets folder was built.
    tc.append("android_merged_manifest=").append(merged.toAbsolutePath()).append('\n');
    tc.append("android_resource_apk=").append(apk.toAbsolutePath()).append('\n');
    tc.append("android_custom_package=").append(pkg).append('\n');
    if (anyAssets) tc.append("android_merged_assets=").append(assetsOut.toAbsolutePath()).append('\n');
    Files.writeString(testConfig, tc.toString());

    // The fingerprint is saved last, so a run that fails at any step, aapt included, does not
    // match next time and rebuilds.
    Files.writeString(fpFile, fp.toString());
    System.out.printf("[android-build] linked app + %d AARs with aapt, %d library R classes%s in %.1fs%n",
        aars.size(), symbolsByPkg.size(), missing > 0 ? " (" + missing + " library symbols absent from the final table)" : "",
        (System.nanoTime() - t0) / 1e9);
  }

  // ---------------------------------------------------------------------------------------
  static void mergeManifests(Path appManifest, List<Aar> aars, String pkg, Path outFile) throws Exception {
    Document app = parse(appManifest);
    Element root = app.getDocumentElement();
    // The package attribute comes from --package only when the app manifest has none. An app
    // manifest without an application element gets an empty one to receive library entries.
    if (root.getAttribute("package").isEmpty()) root.setAttribute("package", pkg);
    Element appEl = firstChild(root, "application");
    if (appEl == null) { appEl = app.createElement("application"); root.appendChild(appEl); }
    // Libraries merge in list order. Children of a library's application go into the app's
    // application, and its other top-level elements except uses-sdk go into the root. Attributes
    // of the library's own application and root are not copied.
    for (Aar a : aars) {
      Element libRoot = parse(a.dir.resolve("AndroidManifest.xml")).getDocumentElement();
      for (Element child : children(libRoot)) {
        if (child.getTagName().equals("application")) {
          for (Element c : children(child)) mergeInto(app, appEl, c);
        } else if (!child.getTagName().equals("uses-sdk")) {
          mergeInto(app, root, child);
        }
      }
    }
    // Placeholders are replaced after merging, so library entries receive the package too.
    replacePlaceholders(root, pkg);
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    try (Writer w = Files.newBufferedWriter(outFile)) { t.transform(new DOMSource(app), new StreamResult(w)); }
  }

  /**
   * mergeInto looks for a child of parent with the same tag and android:name, and merges lib's
   * children into it recursively. If none matches, it appends a deep copy of lib. Elements without
   * android:name never match, so two unnamed intent-filter elements both end up in the output.
   * Attributes of a matched lib element are ignored. importNode is needed because lib belongs to
   * another Document.
   */
  static void mergeInto(Document doc, Element parent, Element lib) {
    String name = lib.getAttributeNS(ANDROID_NS, "name");
    for (Element existing : children(parent)) {
      if (existing.getTagName().equals(lib.getTagName()) && !name.isEmpty()
          && name.equals(existing.getAttributeNS(ANDROID_NS, "name"))) {
        for (Element c : children(lib)) mergeInto(doc, existing, c);   // e.g. startup meta-data
        return;
      }
    }
    parent.appendChild(doc.importNode(lib, true));
  }

  static final String TOOLS_NS = "http://schemas.android.com/tools";

  /** ${applicationId} -> package; drops tools:* attributes (merger instructions). */
  static void replacePlaceholders(Element e, String pkg) {
    NamedNodeMap attrs = e.getAttributes();
    // The attribute map is live, so it is walked from the end; removing an attribute then cannot
    // shift one not yet visited. tools:* attributes and the xmlns:tools declaration are removed.
    // Every ${applicationId} in any other value is replaced, so ${applicationId}.provider becomes
    // the package followed by .provider. Text content is not touched.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      if (TOOLS_NS.equals(a.getNamespaceURI()) || (TOOLS_NS.equals(a.getValue()) && "xmlns".equals(a.getPrefix()))) {
        e.removeAttributeNode(a);
        continue;
      }
      if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", pkg));
    }
    for (Element c : children(e)) replacePlaceholders(c, pkg);
  }

  static Document parse(Path f) throws Exception {
    var dbf = DocumentBuilderFactory.newInstance();
    // Namespace awareness is required for the getAttributeNS and getNamespaceURI calls used by the
    // merge.
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(f.toFile());
  }

  /**
   * Only element children are returned, skipping text and comments, in a new list. Appending to e
   * while looping over the result therefore does not change the loop.
   */
  static List<Element> children(Element e) {
    List<Element> r = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) r.add((Element) n);
    return r;
  }

  /**
   * The result is null when e has no child with that tag.
   */
  static Element firstChild(Element e, String tag) {
    for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
    return null;
  }

  /** Entries of a classes.jar worth putting on a class path. */
  static final java.util.function.Predicate<String> CLASS_ENTRY =
      n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)");

  /**
   * The file holds one line of paths joined by the platform path separator. A missing or blank
   * file gives an empty list, and trim drops the trailing newline.
   */
  static List<Path> readList(Path f) throws IOException {
    if (!Files.isRegularFile(f)) return List.of();
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return List.of();
    List<Path> r = new ArrayList<>();
    for (String p : s.split(java.io.File.pathSeparator)) r.add(Paths.get(p));
    return r;
  }

  /** <repo>/androidx/core/core/1.16.0/core-1.16.0.aar -> androidx.core.core */
  static String aarName(Path aar, Path repo) {
    // The artifact folder is two levels above the file, above the version folder. Outside the
    // repository, or without one, the name is the file name minus .aar, for example core-1.16.0.
    Path artifactDir = aar.getParent().getParent();
    if (repo != null && artifactDir.startsWith(repo))
      return repo.relativize(artifactDir).toString().replace(File.separatorChar, '.');
    return aar.getFileName().toString().replaceAll("\\.aar$", "");
  }

  /** aapt2 syntax that Debian's aapt (v1) rejects, rewritten in the unpacked AAR res. */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

  static void fixResForAapt1(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      // Only .xml files directly inside a folder whose name starts with values are checked. The
      // pattern needs name as the only attribute: <id name="foo"/> becomes <item type="id"
      // name="foo"/>, while an id tag with more attributes is left as it is. A file is rewritten
      // only when something changed.
      for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
          && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String x = Files.readString(f);
        String y = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
        if (!y.equals(x)) Files.writeString(f, y);
      }
    }
  }

  static List<Path> jarsIn(Path d) throws IOException {
    List<Path> r = new ArrayList<>();
    if (Files.isRegularFile(d.resolve("classes.jar"))) r.add(d.resolve("classes.jar"));
    Path libs = d.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
      s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(r::add);
    }
    return r;
  }

  static List<String> unzip(Path zip, Path dest, java.util.function.Predicate<String> filter) throws IOException {
    List<String> names = new ArrayList<>();
    try (var zf = new java.util.zip.ZipFile(zip.toFile())) {
      var en = zf.entries();
      while (en.hasMoreElements()) {
        var e = en.nextElement();
        String n = e.getName();
        // Directory entries are skipped, since createDirectories makes parents as needed. An entry
        // whose normalized target falls outside dest, such as ../x.class, is also skipped. Only
        // the names actually written are returned, and main records them for later deletion.
        if (e.isDirectory() || (filter != null && !filter.test(n))) continue;
        Path t = dest.resolve(n).normalize();
        if (!t.startsWith(dest)) continue;
        Files.createDirectories(t.getParent());
        try (InputStream in = zf.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
        names.add(n);
      }
    }
    return names;
  }

  /** Copies the files of root matching the lists' globs (lines starting with '-' exclude) to out. */
  static void syncSources(Path lists, Path root, Path out) throws IOException {
    List<PathMatcher> inc = new ArrayList<>(), exc = new ArrayList<>();
    List<String> lines = new ArrayList<>();
    try (Stream<Path> s = Files.list(lists)) {
      // The lines of all .txt files in the folder are pooled in file-name order. Blank lines and
      // lines starting with # are ignored.
      for (Path f : s.filter(p -> p.toString().endsWith(".txt")).sorted().collect(Collectors.toList())) lines.addAll(Files.readAllLines(f));
    }
    for (String l : lines) {
      l = l.strip();
      if (l.isEmpty() || l.startsWith("#")) continue;
      boolean ex = l.startsWith("-");
      (ex ? exc : inc).add(FileSystems.getDefault().getPathMatcher("glob:" + (ex ? l.substring(1).strip() : l)));
    }
    Set<Path> keep = new HashSet<>();
    try (Stream<Path> s = Files.walk(root)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path r = root.relativize(f);
        if (inc.stream().noneMatch(m -> m.matches(r)) || exc.stream().anyMatch(m -> m.matches(r))) continue;
        Path t = out.resolve(r.toString());
        keep.add(t);
        // Copies keep the source's modification time through COPY_ATTRIBUTES, so an equal time
        // here means the copy is current and is left alone.
        if (Files.isRegularFile(t) && Files.getLastModifiedTime(t).equals(Files.getLastModifiedTime(f))) continue;
        Files.createDirectories(t.getParent());
        Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    if (Files.isDirectory(out)) try (Stream<Path> s = Files.walk(out)) {
      // Every file in out that this run did not select is deleted, so out must hold nothing but
      // synced sources. Emptied folders stay.
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!keep.contains(f)) Files.delete(f);
    }
    System.out.println("[android-build] " + keep.size() + " ready sources");
  }

  static Path dirOrNull(Path p) { return Files.isDirectory(p) ? p : null; }

  static void fingerprint(StringBuilder sb, Path p) throws IOException {
    // A missing path adds an absent line, so if it appears later the text changes. Files are
    // sorted so the walk order cannot change the result, and an empty directory adds nothing.
    if (!Files.exists(p)) { sb.append(p).append(" absent\n"); return; }
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
        sb.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f)).append('\n');
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      // walk lists a folder before its contents, so folders exist before their files are copied.
      // Existing files are overwritten, and files found only in the target are kept.
      for (Path f : s.collect(Collectors.toList())) {
        Path t = to.resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t);
        else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // A parent path is a prefix of its children and sorts before them, so reverse order deletes
      // children first and every folder is empty when its turn comes.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
