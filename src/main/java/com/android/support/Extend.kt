/*
 * Helpers for recursive file deletion, one-shot LiveData observation, zip packing and unpacking,
 * and BigDecimal and null formatting. The zip writers and the unzip reader share one convention: a
 * directory is stored as an entry whose name ends in "/". compress writes that trailing slash, and
 * unzip relies on ZipEntry.isDirectory to recreate the directory.
 */
package com.android.support

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

fun File.deletes() = deleteRecursive(this)

/**
 * Deletes depth-first: children go before their parent, because File.delete fails on a non-empty
 * directory. A null listFiles result is skipped, and the delete results are ignored.
 */
private fun deleteRecursive(file: File) {
    if (file.isDirectory) {
        file.listFiles()?.takeIf { it.isNotEmpty() }?.let { files ->
            files.forEach { deleteRecursive(it) }
        }
    }
    file.delete()
}

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // The wrapper removes itself, not the caller's observer, after the first delivery. If the
    // LiveData already holds a value, that value counts as the first one.
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}

fun File.unzip(target: File? = null): File {
    // The default folder is built from the file name alone, so it resolves against the working
    // directory. replace strips every ".zip", so "a.zip.zip" becomes "a".
    val dirName = target?.path ?: name.replace(".zip", "")
    val zipFile = ZipFile(this)
    val basePath = File(dirName).canonicalPath
    // 遍历zip压缩文件中的所有文件/文件夹
    zipFile.use { it.entries().iterator().forEach { entry ->
        val targetFile = File(dirName + File.separator + entry.name)
        val targetPath = targetFile.canonicalPath
        // Canonical paths resolve "..", so an entry such as "../x" lands outside basePath and
        // aborts with an IOException. Entries extracted before it stay on disk.
        if (targetPath != basePath && !targetPath.startsWith(basePath + File.separator)) {
            throw IOException("Zip entry is outside of the target dir: ${entry.name}")
        }
        if (entry.isDirectory) {
            targetFile.mkdirs()
        } else {
            val parentFile = targetFile.parentFile
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            targetFile.outputStream().use { osOut ->
                zipFile.getInputStream(entry).use { iisIn ->
                    iisIn.copyTo(osOut)
                }
            }
        }
    } }
    return File(dirName)
}

fun File.zip(target: File? = null): File {
    // The default output is name plus ".zip" in the working directory. The source name becomes the
    // root prefix of every entry.
    val out = target ?: File(name + ".zip")
    out.outputStream().use { osOut ->
        ZipOutputStream(osOut).use { zipOut ->
            compress(this, zipOut, name)
        }
    }
    return out
}

fun Array<File>.zip(out: File): File {
    out.outputStream().use { osOut ->
        ZipOutputStream(osOut).use { zipOut ->
            forEach {
                // Each file becomes a top-level entry under its own name. ZipOutputStream throws
                // ZipException if two files share a name.
                compress(it, zipOut, it.name)
            }
        }
    }
    return out
}

private fun compress(source: File, zipOut: ZipOutputStream, parentFolderName: String) {
    if (source.isFile) {
        zipOut.putNextEntry(ZipEntry(parentFolderName)) // 将文件以该路径的方式写入压缩文件中
        source.inputStream().use { sis -> sis.copyTo(zipOut) }
        zipOut.closeEntry()
    } else {
        // The trailing slash marks the entry as a directory, so empty folders survive the round
        // trip.
        zipOut.putNextEntry(ZipEntry("$parentFolderName/")) // 将文件夹写入压缩文件
        zipOut.closeEntry()
        val children = source.listFiles()
        if (children != null && children.size != 0) {
            children.forEach {
                compress(it, zipOut, "$parentFolderName/${it.name}")
            }
        }
    }
}

/**
 * For example, 1.2300 gives "1.23", and 100 gives "100" instead of the "1E+2" that
 * stripTrailingZeros alone would produce.
 */
fun BigDecimal.number() = stripTrailingZeros().toPlainString()

fun <T> T?.nullOr(default: T) = this ?: default
