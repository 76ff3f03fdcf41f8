/*
 * Checks the data binding layer over five layouts, each inflated inside a plain AppCompatActivity.
 * The first test inflates every layout with DataBindingUtil and expects the matching generated
 * binding class. It also expects every public View field to be filled and the root to lead back to
 * the same binding. The second test calls DataBinderMapperImpl directly with a root whose layout
 * tag is wrong or missing and expects an exception.
 */
package com.li7.mf.colorwallpaper

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ActivityMainBinding
import unnamed.BottomSheetWallpaperPreviewBinding
import unnamed.FragmentColorListBinding
import unnamed.FragmentHomeBinding
import unnamed.FragmentToolsBinding

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {
    /**
     * A plain AppCompatActivity is used, so inflation here does not depend on MainActivity's own
     * setup.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun eachLayoutInflatesToItsBindingWithEveryView() {
        val layouts = mapOf(
            R.layout.activity_main to ActivityMainBinding::class.java,
            R.layout.bottom_sheet_wallpaper_preview to BottomSheetWallpaperPreviewBinding::class.java,
            R.layout.fragment_color_list to FragmentColorListBinding::class.java,
            R.layout.fragment_home to FragmentHomeBinding::class.java,
            R.layout.fragment_tools to FragmentToolsBinding::class.java,
        )
        for ((layout, type) in layouts) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layout, null, false)
            assertTrue(type.isInstance(binding))
            // Uses reflection over public fields: any View-typed field left null fails, with the
            // class and field name as the message.
            for (field in type.fields.filter { View::class.java.isAssignableFrom(it.type) }) {
                assertNotNull("${type.simpleName}.${field.name}", field.get(binding))
            }
            // getBinding on the root returns the same binding object, which shows that the root
            // was tied to its binding during inflation.
            assertEquals(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
        }
    }

    @Test
    fun rootWithoutTheLayoutTagIsRejected() {
        val mapper = DataBinderMapperImpl()
        val root = activity.layoutInflater.inflate(R.layout.fragment_home, null, false)
        // A tag that differs from the expected one makes the mapper throw with this exact message,
        // naming the layout and the tag it received.
        root.tag = "layout/fragment_home_1"
        val wrong = assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, root, R.layout.fragment_home) }
        assertEquals("The tag for fragment_home is invalid. Received: layout/fragment_home_1", wrong.message)
        root.tag = null
        // With no tag at all a RuntimeException is still expected; assertThrows would also accept
        // an IllegalArgumentException here, since it extends RuntimeException.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, root, R.layout.fragment_home) }
    }
}
