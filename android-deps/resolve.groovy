// Makes Android libraries (AARs) usable by the Maven build of the reactor projects that depend on this module.
// For each such project it:
//  (a) pins one version per group:artifact in the project's in-memory dependencyManagement: the version its pom
//      names, else the one it manages (BOM), else the highest found in the graph or in a module's published
//      Gradle constraints, repeated until stable;
//  (b) installs into the local repository, once, a jar of each AAR's coordinates holding its classes.jar and
//      libs/*.jar (a POM-only module asked for as a jar gets an empty jar);
//  (c) registers the type `aar` as a class-path type with extension jar;
//  (d) writes target/aars.txt: the AAR files, for the resources step (R and the resource apk).
import groovy.json.JsonSlurper
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.model.DependencyManagement
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.graph.Exclusion
import org.eclipse.aether.installation.InstallRequest
import org.eclipse.aether.resolution.ArtifactRequest

def container = session.container
RepositorySystem repoSystem = container.lookup(RepositorySystem)
def repoSession = session.repositorySession

// (c) type aar: on the class path, file extension jar
def handler = new DefaultArtifactHandler('aar')
handler.@extension = 'jar'
handler.@language = 'java'
handler.@addedToClasspath = true
handler.@packaging = 'aar'
container.lookup(ArtifactHandlerManager).addHandlers(['aar': handler])

def rawSession = new DefaultRepositorySystemSession(repoSession)
rawSession.setDependencyGraphTransformer(null)

def resolveFile = { String g, String a, String ext, String v, repos ->
    try {
        repoSystem.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(g, a, '', ext, v), repos, null)).artifact.file
    } catch (Exception ignored) {
        null
    }
}
def cache = [:]
def cached = { String key, Closure c -> cache.containsKey(key) ? cache[key] : (cache[key] = c()) }
def higher = { String x, String y -> x == null ? y : (y == null ? x : (new ComparableVersion(x) >= new ComparableVersion(y) ? x : y)) }

session.projects.findAll { p -> p.dependencies.any { it.artifactId == project.artifactId && it.groupId == project.groupId } }.each { app ->
    def repos = app.remoteProjectRepositories
    if (app.dependencyManagement == null) app.dependencyManagement = new DependencyManagement()
    def ga = { d -> "${d.groupId}:${d.artifactId}".toString() }
    def fixed = [:]
    app.dependencyManagement.dependencies.each { fixed[ga(it)] = it.version }
    app.dependencies.each { if (it.version) fixed[ga(it)] = it.version }
    def direct = app.dependencies.findAll { it.artifactId != project.artifactId }.collect { d ->
        def type = repoSession.artifactTypeRegistry.get(d.type)
        def art = new DefaultArtifact(d.groupId, d.artifactId, d.classifier ?: (type?.classifier ?: ''),
                type?.extension ?: d.type, d.version, type)
        new Dependency(art, d.scope, d.optional, d.exclusions.collect { new Exclusion(it.groupId, it.artifactId, '*', '*') })
    }
    def seen = [:]          // group:artifact -> every version met
    def chosen = [:]
    def nodes = [:]         // g:a:v -> [g, a, v]
    for (int round = 0; round < 6; round++) {
        def managed = (fixed + chosen).collect { k, v ->
            def (g, a) = k.split(':')
            new Dependency(new DefaultArtifact(g, a, '', 'jar', v), null)
        }
        def root = repoSystem.collectDependencies(rawSession, new CollectRequest(direct, managed, repos)).root
        nodes = [:]
        def stack = [root]
        while (stack) {
            def n = stack.pop()
            def art = n.artifact
            if (art != null) {
                def key = "${art.groupId}:${art.artifactId}:${art.version}".toString()
                if (nodes.containsKey(key)) continue
                nodes[key] = [art.groupId, art.artifactId, art.version]
                seen.computeIfAbsent("${art.groupId}:${art.artifactId}".toString()) { [] as Set } << art.version
            }
            stack.addAll(n.children)
        }
        // versions that Gradle module metadata asks siblings to align to
        nodes.values().each { g, a, v ->
            def constraints = cached("module:$g:$a:$v") {
                def f = resolveFile(g, a, 'module', v, repos)
                if (f == null) return []
                def json = new JsonSlurper().parse(f)
                (json.variants ?: []).collectMany { it.dependencyConstraints ?: [] }
                        .findAll { it.version?.requires }.collect { [it.group, it.module, it.version.requires] }
            }
            constraints.each { cg, cm, cv ->
                seen.computeIfAbsent("$cg:$cm".toString()) { [] as Set } << cv
            }
        }
        def next = [:]
        seen.each { k, versions ->
            if (!fixed.containsKey(k)) next[k] = versions.inject(null) { acc, x -> higher(acc, x) }
        }
        if (next == chosen) break
        chosen = next
    }
    chosen.each { k, v ->
        def (g, a) = k.split(':')
        def existing = app.dependencyManagement.dependencies.find { ga(it) == k }
        if (existing) existing.version = v
        else app.dependencyManagement.addDependency(new org.apache.maven.model.Dependency(groupId: g, artifactId: a, version: v))
    }
    log.info("android-deps: ${chosen.size()} versions pinned, ${nodes.size()} modules")

    // (b) jars for AARs and POM-only modules
    def lrm = repoSession.localRepositoryManager
    def aars = []
    nodes.values().each { g, a, v ->
        def pom = resolveFile(g, a, 'pom', v, repos)
        def packaging = pom == null ? 'jar' : ((pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/).with { it.find() ? it.group(1) : 'jar' })
        def jarArt = new DefaultArtifact(g, a, '', 'jar', v)
        def jarPath = new File(lrm.repository.basedir, lrm.getPathForLocalArtifact(jarArt))
        def aar = packaging == 'aar' ? resolveFile(g, a, 'aar', v, repos) : null
        if (aar != null) aars << aar
        if (packaging == 'jar' || packaging == 'bundle' || jarPath.exists()) return
        if (aar == null && resolveFile(g, a, 'jar', v, repos) != null) return
        def tmp = File.createTempFile("$a-$v", '.jar')
        tmp.withOutputStream { os ->
            def out = new ZipOutputStream(os)
            def names = [] as Set
            if (aar != null) {
                def zip = new ZipFile(aar)
                zip.entries().findAll { it.name == 'classes.jar' || (it.name.startsWith('libs/') && it.name.endsWith('.jar')) }.each { e ->
                    def zin = new ZipInputStream(zip.getInputStream(e))
                    def inner
                    while ((inner = zin.nextEntry) != null) {
                        if (inner.isDirectory() || !names.add(inner.name)) continue
                        out.putNextEntry(new ZipEntry(inner.name))
                        out << zin
                        out.closeEntry()
                    }
                }
                zip.close()
            }
            if (names.isEmpty()) {
                out.putNextEntry(new ZipEntry('META-INF/MANIFEST.MF'))
                out << 'Manifest-Version: 1.0\n'
                out.closeEntry()
            }
            out.close()
        }
        repoSystem.install(repoSession, new InstallRequest().addArtifact(jarArt.setFile(tmp)))
        tmp.delete()
        log.info("android-deps: installed $g:$a:$v as a jar (${aar != null ? 'from its AAR' : 'empty'})")
    }
    // (d) the AAR files, for the resources step
    def list = new File(app.build.directory, 'aars.txt')
    list.parentFile.mkdirs()
    list.text = aars.collect { it.absolutePath }.sort().join('\n') + '\n'
}
