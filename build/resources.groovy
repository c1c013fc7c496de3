// Makes the app's R classes and resource apk with Debian's aapt, from src/main/res and the resources of every AAR
// that android-deps listed in target/aars.txt, and writes the Robolectric test config that points at them.
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
def genDir = new File(target, 'generated-sources/r')
def work = new File(target, 'aar-res')
work.deleteDir()
genDir.deleteDir()
genDir.mkdirs()

def resDirs = []
def packages = [] as Set
new File(target, 'aars.txt').readLines().findAll { it.trim() }.each { path ->
    def zip = new ZipFile(path)
    def dir = new File(work, new File(path).name - '.aar')
    zip.entries().each { e ->
        if (!e.directory && (e.name.startsWith('res/') || e.name == 'AndroidManifest.xml' || e.name == 'R.txt')) {
            def f = new File(dir, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
    }
    zip.close()
    def res = new File(dir, 'res')
    if (res.exists()) {
        // aapt (v1) reads neither <id name=".."/> nor attributes newer than its framework (API 29)
        res.eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            def text = f.getText('UTF-8')
            def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<item name="android:lStar">[^<]*<\/item>/, '')
                    .replaceAll(/<attr name="android:lStar"\s*\/>/, '')
                    .replaceAll(/\s+android:lStar="[^"]*"/, '')
            if (fixed != text) f.setText(fixed, 'UTF-8')
        }
        resDirs << res
    }
    def rTxt = new File(dir, 'R.txt')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (rTxt.exists() && rTxt.text.trim() && manifest.exists()) {
        def m = manifest.text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}
packages.remove('com.example.myapplication')

// Robolectric reads the manifest in the apk too: it also declares the ComponentActivity that compose tests host
def testManifest = new File(target, 'robolectric/AndroidManifest.xml')
testManifest.parentFile.mkdirs()
testManifest.text = new File(base, 'src/main/AndroidManifest.xml').text.replace('</application>',
        '    <activity android:name="androidx.activity.ComponentActivity" android:exported="false" />\n    </application>')
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-I', frameworkRes,
           '-M', testManifest.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
cmd += ['-m', '-J', genDir.path, '--output-text-symbols', target.path, '-F', new File(target, 'app.ap_').path]
if (packages) cmd += ['--extra-packages', packages.sort().join(':')]
def proc = cmd.execute()
def out = new StringBuffer()
proc.consumeProcessOutput(out, out)
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n$out")
project.addCompileSourceRoot(genDir.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
def props = ["android_merged_manifest=${testManifest.path}", "android_resource_apk=${new File(target, 'app.ap_').path}",
             'android_custom_package=com.example.myapplication']
if (assets.exists()) props << "android_merged_assets=${assets.path}"
config.text = props.join('\n') + '\n'
