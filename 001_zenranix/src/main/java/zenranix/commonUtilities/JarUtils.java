/*
 * Inspects the executable jar when the application runs from one, using Spring Boot's
 * ApplicationHome to find where JarUtils was loaded from. getCurrentJarFile opens that jar or
 * returns null. jarBoot uses that result as a yes/no test, and the other methods read or filter
 * entries of a JarFile the caller has opened. The caller owns each opened JarFile and must close
 * it.
 */
package zenranix.commonUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.springframework.boot.system.ApplicationHome;

/**
 * Jar File操作
 *
 */
public class JarUtils {

    /**
     * jar文件内依赖类存储目录
     */
    public static final String JAR_CLASSES_FOLDER_PATH = "BOOT-INF/classes";

    
    /**
     * 是否jar启动
     * 
     * @return true是 false否
     */
    public static boolean jarBoot() {
        // A null resource is allowed in try-with-resources and is simply not closed. An
        // IOException while opening counts as not running from a jar.
        try (JarFile jar = getCurrentJarFile()) {
            return jar != null;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * 得到类所在的Jar包路径，即该类记载的Jar对象（jarFile）
     * 
     * @return jarFile 其中保存class文件， 若应用不是以jar作为可执行体，则为空
     */
    public static JarFile getCurrentJarFile() throws IOException {
        ApplicationHome home = new ApplicationHome(JarUtils.class);
        File jarPath = home.getSource();
        // A directory source, as when running from compiled classes, or any file not ending in
        // ".jar" gives null instead of an opened jar.
        return (jarPath != null && jarPath.exists() && jarPath.isFile() && jarPath.getName().endsWith(".jar"))
                ? new JarFile(jarPath)
                : null;
    }

    /**
     * 获取所指定的jar包内部文件的输入流，通常为class文件
     * 
     * @param jar            jar文件
     * @param entryNameAtJarFile 指定文件在jar内的路径，建议仅用Linux-like的路径形式
     * 
     * @return 输入流
     */
    public static InputStream getInputStreamOfFileInJar(JarFile jar, String entryNameAtJarFile) throws IOException {
        // The name must match a stored entry exactly, with "/" separators. getEntry returns null
        // for an absent name.
        return jar.getInputStream(jar.getEntry(entryNameAtJarFile));
    }
    
    /**
     * 收集jar文件内路径以指定前缀开头且以指定后缀结尾的所有条目，前缀或后缀为空时不作限制
     * 
     * @param jar               jar文件
     * @param beginRelativePath 条目路径前缀
     * @param endSubfixName     条目路径后缀
     * @return 符合条件的条目
     */
    public static Collection<ZipEntry> searchZipEntry(JarFile jar, String beginRelativePath, String endSubfixName) {
        Collection<ZipEntry> files = new LinkedList<>();
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            String dirOrPath = zipEntry.getName();
            // A null or empty prefix or suffix disables that check, and both checks must pass.
            // Example: prefix "BOOT-INF/classes" with suffix ".class" keeps only compiled classes.
            // Matches keep the jar's enumeration order.
            if ((beginRelativePath == null || beginRelativePath.length() <= 0
                    || dirOrPath.startsWith(beginRelativePath))
                    && (endSubfixName == null || endSubfixName.length() <= 0 || dirOrPath.endsWith(endSubfixName))) {
                files.add(zipEntry);
            }
        }
        return files;
    }
    
}
