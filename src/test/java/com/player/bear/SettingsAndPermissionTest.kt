/*
 * Covers the subtitle style screen and the storage permission flow. pickColor, choose and preview
 * drive SubtitleSettingActivity's dialogs and read back its preview panel. Those readings are
 * compared before and after changes, across a fresh instance, and after both reset gestures. The
 * permission tests start without the permission and follow MainActivity's own dialog, the runtime
 * request and RequestPermissionActivity. They hand each result back explicitly through
 * onRequestPermissionsResult and receiveResult.
 */
package com.player.bear

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.player.bear.ResourceIds.ViewIds
import com.player.bear.ui.MainActivity
import com.player.bear.ui.RequestPermissionActivity
import com.player.bear.ui.SubtitleSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.PreferenceStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsAndPermissionTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Advances the main looper's clock by ms and runs whatever becomes due in that time.
     */
    private fun idleFor(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * findViewById with the type chosen at the call site. A missing id fails with a
     * NullPointerException at that point.
     */
    private fun <T : View> Activity.v(id: Int) = findViewById<T>(id)!!
    /**
     * Stays 0 until the library is built, which the permission tests use as the sign that access
     * took effect.
     */
    private fun tabs(a: Activity) = a.v<TabLayout>(ViewIds.tabLayout).tabCount

    /** A colour row: swatch `pos`, then the opacity bar to `percent`; returns the percent label shown. */
    private fun pickColor(s: Activity, row: Int, pos: Int, percent: Int): String {
        // The grid is measured and laid out by hand at 1000 px wide (height spec 0, which is
        // unspecified) so its view holders exist; before a layout pass,
        // findViewHolderForAdapterPosition returns null. The percent label is read before Cancel
        // closes the dialog.
        s.v<View>(row).performClick(); TestHost.idle()
        val d = ShadowDialog.getLatestDialog()
        val grid = d.findViewById<RecyclerView>(ViewIds.recyclerColor)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); grid.layout(0, 0, 1000, 2000)
        grid.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        d.findViewById<SeekBar>(ViewIds.seekAlpha).progress = percent
        return d.findViewById<TextView>(ViewIds.textAlpha).text.toString().also { d.findViewById<View>(ViewIds.btnCancel).performClick() }
    }

    private fun choose(s: Activity, row: Int, pos: Int) {
        s.v<View>(row).performClick(); TestHost.idle()
        // The row opens an AlertDialog with a plain list. performItemClick with a real item view
        // fires the dialog's listener the same way a tap on item pos would.
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        list.performItemClick(list.adapter.getView(pos, null, list), pos, pos.toLong()); TestHost.idle()
    }

    private fun preview(s: Activity): List<Any> {
        val text = s.v<TextView>(ViewIds.panelTimeText)
        val box = s.v<FrameLayout>(ViewIds.panelTopFrame)
        // A snapshot of the preview: text colour, text alpha, style (NORMAL when the typeface is
        // null), shadow radius, panelTopFrame's background colour and bottom margin, and
        // panelCheckBox. Comparing these lists stands in for comparing the whole style.
        return listOf(text.currentTextColor, text.alpha, text.typeface?.style ?: Typeface.NORMAL, text.shadowRadius,
            (box.background as ColorDrawable).color, (box.layoutParams as FrameLayout.LayoutParams).bottomMargin, s.v<CheckBox>(ViewIds.panelCheckBox).isChecked)
    }

    @Test
    fun subtitleSettingsChangeThePreviewAreSavedAndResetFromTheSettingsRow() {
        TestHost.start(folder.root)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.v<View>(ViewIds.settingsRow).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SubtitleSettingActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(SubtitleSettingActivity::class.java, opened).setup()
        // idleFor(300) lets the screen's delayed setup run before the defaults are captured.
        val s = screen.get(); idleFor(300)
        val defaults = preview(s)

        // The first row sets the text colour and its opacity, the second sets the box background.
        // 80% becomes alpha 204 (255 × 0.8), which is placed in the top byte of #616161 below.
        assertEquals("40%", pickColor(s, ViewIds.panelBottomFrame, 4, 40))
        assertEquals("80%", pickColor(s, ViewIds.panelLeftFrame, 2, 80))
        choose(s, ViewIds.panelRightFrame, 5)
        choose(s, ViewIds.panelExtraFrame, 1)
        val seek = s.v<SeekBar>(ViewIds.panelSeekBar)
        // A tap at the bar's horizontal middle. The resulting progress depends on the bar's width
        // and range, so it is read back rather than assumed.
        val t = SystemClock.uptimeMillis()
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seek.width / 2f, 5f, 0))
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seek.width / 2f, 5f, 0))
        val position = seek.progress
        assertEquals(position.toString(), s.v<TextView>(ViewIds.panelCountText).text.toString())
        s.v<View>(ViewIds.panelCenterFrame).performClick()
        val changed = listOf(Color.parseColor("#F44336"), 0.4f, Typeface.BOLD, 0f, Color.parseColor("#616161") and 0xFFFFFF or (204 shl 24), position, false)
        assertEquals(changed, preview(s))
        val store = PreferenceStore(TestHost.app)
        // Keys abcxyz_data_save_14, _15, _16, _19 and _20 hold the two swatch positions, the two
        // list choices and the seek position, in that order. The two opacities are stored as
        // floats in _17 and _18.
        assertEquals(listOf(4, 2, 5, 1, position), listOf(14, 15, 16, 19, 20).map { store.getInt("abcxyz_data_save_$it", -1) })
        assertEquals(listOf(0.4f, 0.8f), listOf(store.getFloat("abcxyz_data_save_17", 0f), store.getFloat("abcxyz_data_save_18", 0f)))
        screen.pause().stop().destroy()

        // Built without the earlier intent. The new instance must restore every saved value from
        // the store, including the seek progress.
        val again = Robolectric.buildActivity(SubtitleSettingActivity::class.java).setup().get(); idleFor(300)
        assertEquals(changed, preview(again))
        assertEquals(position, again.v<SeekBar>(ViewIds.panelSeekBar).progress)
        // Tapping panelArtistText resets everything: the preview returns to the captured defaults
        // and _16 reads 11.
        again.v<View>(ViewIds.panelArtistText).performClick()
        assertEquals("Reset success", ShadowToast.getTextOfLatestToast())
        assertEquals(defaults, preview(again))
        assertEquals(11, store.getInt("abcxyz_data_save_16", -1))
        // Picking list item 2 gives italic. A long press on panelTopFrame is a second reset path,
        // handled (so it returns true), which restores the defaults and writes 0 to _19.
        choose(again, ViewIds.panelExtraFrame, 2)
        assertEquals(Typeface.ITALIC, again.v<TextView>(ViewIds.panelTimeText).typeface.style)
        assertTrue(again.v<View>(ViewIds.panelTopFrame).performLongClick())
        assertEquals(defaults, preview(again))
        assertEquals(0, store.getInt("abcxyz_data_save_19", -1))
    }

    @Test
    fun storageDialogAllowBuildsTabsAndDenyAsksOnItsOwnScreen() {
        // Without the permission, MainActivity opens its own dialog during setup.
        TestHost.start(folder.root, grant = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val allow = ShadowDialog.getLatestDialog().findViewById<TextView>(ViewIds.permissionAllow)
        // The card colour is taken from the allow button's grandparent background, falling back to
        // white when that is not a ColorDrawable. Luminance under 0.1 with text over 0.5 means
        // light text on a dark card.
        val card = ((allow.parent.parent as View).background as? ColorDrawable)?.color ?: Color.WHITE
        assertTrue("dialog text readable on its card", Color.luminance(card) < 0.1f && Color.luminance(allow.currentTextColor) > 0.5f)
        allow.performClick()
        val asked = shadowOf(main).lastRequestedPermission
        // No tabs are built while the request is pending. The shadow is granted first, so the
        // activity's own check agrees with the 0 (PERMISSION_GRANTED) passed in.
        assertEquals(0, tabs(main))
        shadowOf(TestHost.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0)); TestHost.idle()
        assertEquals(2, tabs(main))

        shadowOf(TestHost.app).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains every start-for-result made during setup, so the next read is the one the deny
        // button causes.
        while (shadowOf(second).nextStartedActivityForResult != null) Unit
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.permissionDeny).performClick()
        val request = shadowOf(second).nextStartedActivityForResult
        assertEquals(RequestPermissionActivity::class.java.name to 102, request.intent.component!!.className to request.requestCode)
        val screen = Robolectric.buildActivity(RequestPermissionActivity::class.java, request.intent).setup().get()
        val again = shadowOf(screen).lastRequestedPermission
        shadowOf(TestHost.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // A grant finishes the permission screen. Its result code is then handed to MainActivity
        // through receiveResult, after which the tabs are built and MainActivity stays open.
        screen.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, intArrayOf(0))
        assertTrue(screen.isFinishing)
        shadowOf(second).receiveResult(request.intent, shadowOf(screen).resultCode, null); TestHost.idle()
        assertEquals(2, tabs(second))
        assertFalse(second.isFinishing)
    }

    @Test
    fun afterTwoDenialsMainGoesStraightToThePermissionScreenWhoseCancelFinishesIt() {
        TestHost.start(folder.root, grant = false)
        // Two rounds of allow followed by a denial (-1 is PERMISSION_DENIED). Each round drains
        // pending starts and resets ShadowDialog, so the third start's dialog check sees only its
        // own.
        repeat(2) {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.permissionAllow).performClick()
            val asked = shadowOf(main).lastRequestedPermission
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
            while (shadowOf(main).nextStartedActivityForResult != null) Unit
            ShadowDialog.reset()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // After two denials, MainActivity shows no dialog and starts RequestPermissionActivity
        // straight away with request code 102.
        assertNull(ShadowDialog.getLatestDialog())
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(RequestPermissionActivity::class.java.name to 102, request.intent.component!!.className to request.requestCode)
        val screen = Robolectric.buildActivity(RequestPermissionActivity::class.java, request.intent).setup().get()
        val again = shadowOf(screen).lastRequestedPermission
        // A further denial cancels the permission screen. Passing that RESULT_CANCELED back
        // finishes MainActivity with no tabs built.
        screen.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, intArrayOf(-1))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).resultCode, null)
        assertTrue(main.isFinishing)
        assertEquals(0, tabs(main))
    }
}
