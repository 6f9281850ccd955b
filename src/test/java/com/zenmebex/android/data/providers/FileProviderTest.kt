/*
 * Checks FileProvider's picture files under Robolectric. A fresh image URI under the
 * org.example.events.fileprovider authority must resolve to an empty .jpg in the app's external
 * pictures directory. Moving a file there must keep its extension and content and remove the
 * source. A missing source or an unknown content URI must throw FileNotFoundException.
 */
package com.zenmebex.android.data.providers

import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun handsOutAndResolvesPictures() {
        val pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageUri = FileProvider.getUriForImageFile(app)
        assertEquals("org.example.events.fileprovider", imageUri.authority)
        val image = FileProvider.getImageFileForUri(app, imageUri)
        assertEquals(pictures, image.parentFile)
        // The name must be GD_, eight digits, an underscore, six digits, any text and .jpg, and
        // the file must have length 0.
        assertTrue(image.name, image.name.matches(Regex("GD_\\d{8}_\\d{6}_.*\\.jpg")) && image.length() == 0L)

        val source = File(app.cacheDir, "photo.png").apply { writeText("png data") }
        // Resolving the URI that moveFileToPictures returns checks that it points at the moved
        // file.
        val moved = FileProvider.getImageFileForUri(app, FileProvider.moveFileToPictures(app, Uri.fromFile(source)))
        assertFalse(source.exists())
        assertEquals(pictures, moved.parentFile)
        assertTrue(moved.name.endsWith(".png") && moved.readText() == "png data")
    }

    @Test
    fun missingFilesAreNotFound() {
        assertThrows(FileNotFoundException::class.java) {
            FileProvider.moveFileToPictures(app, Uri.fromFile(File(app.cacheDir, "missing.png")))
        }
        assertThrows(FileNotFoundException::class.java) {
            FileProvider.getImageFileForUri(app, Uri.parse("content://org.example.events.fileprovider/pictures/missing.jpg"))
        }
    }
}
