/*
 * Lets the user adjust how subtitles look and shows each change live on a preview text inside a
 * preview frame. Every choice is written straight into PreferenceStore under a fixed key: the text
 * and background colour indices with their opacities, the text style, the size index, the bottom
 * position and the shadow flag. applyStyle reads those same keys back to redraw the preview.
 * Colour and opacity go through one shared grid picker dialog whose callbacks update the preview,
 * while size and style use single-choice dialogs. onCreate must load the two colour lists before
 * applyStyle runs, because the stored colour indices are looked up in them.
 */
package com.player.bear.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PlayerPanelBinding
import com.player.bear.ResourceIds
import com.player.bear.adapter.ColorAdapter
import com.player.bear.util.Utils
import com.player.bear.widget.SpacingItemDecoration
import kotlin.math.roundToInt
import storage.PreferenceStore
import callback.ColorChangeListener
import listener.ColorClickListener

class SubtitleSettingActivity : AppCompatActivity() {

    /**
     * Colour strings from resources, later parsed with Color.parseColor; the stored colour indices
     * point into these lists.
     */
    private var textColors: ArrayList<String>? = null
    private var backgroundColors: ArrayList<String>? = null
    lateinit var preferences: PreferenceStore
    /**
     * Kept so onDestroy can dismiss whichever dialogs are still open.
     */
    private var styleDialog: AlertDialog? = null
    private var sizeDialog: AlertDialog? = null
    private var colorDialog: AlertDialog? = null

    lateinit var binding: PlayerPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = PreferenceStore(applicationContext)
        binding = PlayerPanelBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // Loaded before applyStyle on the next step, which indexes these lists with !! and would
        // throw if they were still null.
        textColors = ArrayList(resources.getStringArray(ResourceIds.ArrayIds.textColors).toList())
        backgroundColors = ArrayList(resources.getStringArray(ResourceIds.ArrayIds.backgroundColors).toList())

        applyStyle()

        binding.resetButton.setVisibility(View.VISIBLE)
        binding.textSizeRow.setOnClickListener { v -> onSizeClick(v) }
        binding.backButton.setOnClickListener { v -> onBackClick(v) }
        binding.textStyleRow.setOnClickListener { v -> onStyleClick(v) }
        binding.resetButton.setOnClickListener { v -> onResetClick(v) }

        // The label and the preview margin follow every change, but the value is saved only when a
        // drag ends, so each gesture causes one write.
        binding.positionSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateProgressLabel(progress, binding.positionLabel, seekBar)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                preferences.putInt("abcxyz_data_save_20", seekBar.getProgress())
            }
        })

        // The default of 1 matches the value resetDefaults writes.
        val saved = preferences.getInt("abcxyz_data_save_20", 1)
        binding.positionSeekBar.setProgress(saved)

        // The seek bar and label may not be measured yet at this point, so their widths can still
        // be zero and the label would be placed wrongly; repeating the placement after 200 ms lets
        // it use real widths.
        Handler().postDelayed({
            applyInitialProgress(saved)
        }, 200L)

        binding.backgroundColorRow.setOnClickListener { v -> onBackgroundClick(v) }
        binding.textColorRow.setOnClickListener { v -> onTextColorClick(v) }
        binding.shadowRow.setOnClickListener { v -> onShadowToggle(v) }
        binding.previewFrame.setOnLongClickListener { v -> resetOnLongClick(v) }

        // On a television, focus starts on the size row so remote navigation has a starting point.
        if (Utils.isTelevision(applicationContext)) {
            binding.textSizeRow.requestFocus()
        }
    }

    /**
     * Returning true consumes the long press, so a plain click does not also fire.
     */
    private fun resetOnLongClick(view: View): Boolean {
        resetDefaults()
        return true
    }

    private fun onStyleClick(view: View) {
        showStyleDialog()
    }

    private fun onResetClick(view: View) {
        resetDefaults()
    }

    private fun applyInitialProgress(saved: Int) {
        updateProgressLabel(saved, binding.positionLabel, binding.positionSeekBar)
    }

    /**
     * The stored index only marks the preselected swatch when the picker opens.
     */
    private fun onBackgroundClick(view: View) {
        val index = preferences.getInt("abcxyz_data_save_15", 0)
        if (backgroundColors == null) {
            return
        }
        showColorPicker(object : ColorChangeListener {
            override fun onColorSelected(position: Int) {
                preferences.putInt("abcxyz_data_save_15", position)
                // Re-applies the saved background opacity after a colour change so the new colour
                // keeps the chosen transparency; for example, 0.5 gives alpha (255 * 0.5).toInt()
                // = 127.
                binding.previewFrame.setBackgroundColor(Color.parseColor(backgroundColors!![position]))
                val opacity = preferences.getFloat("abcxyz_data_save_18", 0.5f)
                binding.previewFrame.getBackground().setAlpha((255 * opacity).toInt())
            }

            override fun onOpacityChanged(opacity: Float) {
                binding.previewFrame.getBackground().setAlpha((255 * opacity).toInt())
                preferences.putFloat("abcxyz_data_save_18", opacity)
            }
        }, backgroundColors!!, index, false)
    }

    /**
     * Same flow as onBackgroundClick, but for the text: the picker gets isText true, so opacity
     * uses the text key with default 1.0.
     */
    private fun onTextColorClick(view: View) {
        val index = preferences.getInt("abcxyz_data_save_14", 0)
        if (textColors == null) {
            return
        }
        showColorPicker(object : ColorChangeListener {
            override fun onColorSelected(position: Int) {
                preferences.putInt("abcxyz_data_save_14", position)
                binding.previewText.setTextColor(Color.parseColor(textColors!![position]))
                val opacity = preferences.getFloat("abcxyz_data_save_17", 1.0f)
                // Opacity here is the alpha of the whole TextView, so the shadow fades together
                // with the text.
                binding.previewText.setAlpha(opacity)
            }

            override fun onOpacityChanged(opacity: Float) {
                binding.previewText.setAlpha(opacity)
                preferences.putFloat("abcxyz_data_save_17", opacity)
            }
        }, textColors!!, index, true)
    }

    /**
     * Flips the checkbox, then stores and applies its new state: radius 3 with offset 2,2 draws a
     * black shadow, and radius 0 removes it.
     */
    private fun onShadowToggle(view: View) {
        binding.shadowCheckBox.setChecked(!binding.shadowCheckBox.isChecked())
        preferences.putBoolean("abcxyz_data_save_21", binding.shadowCheckBox.isChecked())
        if (binding.shadowCheckBox.isChecked()) {
            binding.previewText.setShadowLayer(3.0f, 2.0f, 2.0f, Color.BLACK)
        } else {
            binding.previewText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK)
        }
    }

    /**
     * Writes a default for every key this screen uses: colour indices 0, text opacity 1.0,
     * background opacity 0.5, style 0 (normal), position 1 and shadow on.
     */
    private fun resetDefaults() {
        preferences.putInt("abcxyz_data_save_14", 0)
        preferences.putInt("abcxyz_data_save_15", 0)
        preferences.putFloat("abcxyz_data_save_17", 1.0f)
        preferences.putFloat("abcxyz_data_save_18", 0.5f)
        preferences.putInt("abcxyz_data_save_19", 0)
        preferences.putInt("abcxyz_data_save_20", 1)
        preferences.putBoolean("abcxyz_data_save_21", true)
        // The default size index depends on the device type, 18 on a television and 11 otherwise,
        // matching the fallbacks in showSizeDialog.
        if (Utils.isTelevision(applicationContext)) {
            preferences.putInt("abcxyz_data_save_16", 18)
        } else {
            preferences.putInt("abcxyz_data_save_16", 11)
        }
        // Re-reads every stored value so the preview shows the defaults just written, and puts the
        // position bar and its label back at the default.
        applyStyle()
        binding.positionSeekBar.setProgress(1)
        Toast.makeText(applicationContext, "Reset success", Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds and shows the colour grid dialog shared by text and background. selected marks the
     * swatch chosen at first, and isText picks which opacity key the alpha bar reads and writes.
     * listener receives each colour pick and each opacity change so the caller can update its own
     * preview.
     */
    private fun showColorPicker(listener: ColorChangeListener, colors: ArrayList<String>, selected: Int, isText: Boolean) {
        val builder = AlertDialog.Builder(this, ResourceIds.StyleIds.dialogTheme)
        val dialogView = LayoutInflater.from(applicationContext).inflate(ResourceIds.LayoutIds.dialogColorPicker, null)

        val recyclerColor = dialogView.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerColor)
        val headerTitle = dialogView.findViewById<TextView>(ResourceIds.ViewIds.headerTitle)
        val btnCancel = dialogView.findViewById<TextView>(ResourceIds.ViewIds.btnCancel)
        val seekAlpha = dialogView.findViewById<SeekBar>(ResourceIds.ViewIds.seekAlpha)
        val textAlpha = dialogView.findViewById<TextView>(ResourceIds.ViewIds.textAlpha)

        // Five columns, matching the column count passed to the spacing decoration.
        recyclerColor.setLayoutManager(GridLayoutManager(applicationContext, 5))
        recyclerColor.addItemDecoration(SpacingItemDecoration(24, 5))
        recyclerColor.setHasFixedSize(false)

        // Uses the same keys and defaults as applyStyle, so the dialog opens at the opacity the
        // preview currently shows.
        val opacity = if (isText) preferences.getFloat("abcxyz_data_save_17", 1.0f) else preferences.getFloat("abcxyz_data_save_18", 0.5f)
        headerTitle.setText("Select a color")

        val adapter = ColorAdapter(colors, selected)
        adapter.alpha = opacity
        adapter.listener = object : ColorClickListener {
            // Moves the highlight to the tapped swatch and redraws the grid before forwarding the
            // index; the dialog stays open so more colours can be tried.
            override fun onItemSelected(position: Int) {
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                listener.onColorSelected(position)
            }

            override fun onItemPreview(position: Int) {
                TODO("Not yet implemented")
            }
        }

        btnCancel.setOnClickListener { view -> dismissColorPicker(view) }

        // Opacity is shown as a whole percentage: 0.5 gives 50 and "50%". The progress is set
        // before the change listener is attached, so opening the dialog writes nothing to
        // preferences.
        val initialAlpha = (opacity * 100).toInt()
        textAlpha.setText("$initialAlpha%")
        seekAlpha.setProgress(initialAlpha)

        seekAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Turns the progress back into an opacity, so 37 gives 0.37; the adapter's alpha
                // is updated as well so the swatches show the same transparency.
                val newOpacity = (progress / 100f)
                if (isText) {
                    preferences.putFloat("abcxyz_data_save_17", newOpacity)
                } else {
                    preferences.putFloat("abcxyz_data_save_18", newOpacity)
                }
                listener.onOpacityChanged(newOpacity)
                textAlpha.setText("$progress%")
                adapter.alpha = newOpacity
                adapter.notifyDataSetChanged()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        recyclerColor.setAdapter(adapter)
        builder.setView(dialogView)

        colorDialog = builder.create()
        colorDialog?.show()
        // A transparent window background leaves only the inflated layout's own drawing visible.
        colorDialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun dismissColorPicker(view: View) {
        if (colorDialog != null) {
            colorDialog!!.dismiss()
        }
    }

    /**
     * Opens a single-choice list of sizes with the stored index checked; the fallback index is 18
     * on a television and 11 otherwise, the same values resetDefaults writes.
     */
    private fun showSizeDialog() {
        val index: Int
        if (Utils.isTelevision(applicationContext)) {
            index = preferences.getInt("abcxyz_data_save_16", 18)
        } else {
            index = preferences.getInt("abcxyz_data_save_16", 11)
        }
        val sizes = resources.getStringArray(ResourceIds.ArrayIds.subtitleSizes)
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, ResourceIds.StyleIds.dialogTheme)
        builder.setTitle("Subtitle size")
        builder.setSingleChoiceItems(sizes, index) { dialog: DialogInterface, which: Int -> applySizeChoice(dialog, which) }
        sizeDialog = builder.create()
        sizeDialog?.show()

        // Read after show(), once the dialog has built its list, and guarded in case it is null.
        val list = sizeDialog?.listView
        if (list != null) {
            list.setSelector(ResourceIds.DrawableIds.listSelector)
            list.setDrawSelectorOnTop(false)
        }
    }

    /**
     * Dismisses on the first pick and stores the list index rather than the size text, so the
     * value stays tied to the order of the subtitleSizes array.
     */
    private fun applySizeChoice(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        preferences.putInt("abcxyz_data_save_16", which)
    }

    private fun showStyleDialog() {
        val checked = preferences.getInt("abcxyz_data_save_19", 0)
        val options = resources.getStringArray(ResourceIds.ArrayIds.textStyles)
        val builder = AlertDialog.Builder(this, ResourceIds.StyleIds.dialogTheme)
        builder.setTitle("Text style")
        builder.setSingleChoiceItems(options, checked) { dialog: DialogInterface, which: Int -> applyStyleChoice(dialog, which) }
        styleDialog = builder.create()
        styleDialog?.show()

        val list = styleDialog?.listView
        if (list != null) {
            list.setSelector(ResourceIds.DrawableIds.listSelector)
            list.setDrawSelectorOnTop(false)
        }
    }

    /**
     * Maps the chosen row to a typeface (0 normal, 1 bold, any other index italic), then stores
     * the index so applyStyle repeats the same mapping.
     */
    private fun applyStyleChoice(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        when (which) {
            0 -> binding.previewText.setTypeface(null, Typeface.NORMAL)
            1 -> binding.previewText.setTypeface(null, Typeface.BOLD)
            else -> binding.previewText.setTypeface(null, Typeface.ITALIC)
        }
        preferences.putInt("abcxyz_data_save_19", which)
    }

    /**
     * Redraws the whole preview from stored preferences, using the same defaults as the other
     * methods. Stored colour indices must lie within the colour lists, or the lookup throws. The
     * bottom position goes through Utils.scaleDensity into the frame's bottom margin, as
     * updateProgressLabel does while dragging.
     */
    private fun applyStyle() {
        val textColor = preferences.getInt("abcxyz_data_save_14", 0)
        val bgColor = preferences.getInt("abcxyz_data_save_15", 0)
        val textOpacity = preferences.getFloat("abcxyz_data_save_17", 1.0f)
        val bgOpacity = preferences.getFloat("abcxyz_data_save_18", 0.5f)
        val styleIndex = preferences.getInt("abcxyz_data_save_19", 0)
        val bottomPos = preferences.getInt("abcxyz_data_save_20", 1)
        val shadow = preferences.getBoolean("abcxyz_data_save_21", true)

        binding.previewText.setTextColor(Color.parseColor(textColors!![textColor]))
        binding.previewFrame.setBackgroundColor(Color.parseColor(backgroundColors!![bgColor]))
        binding.previewText.setAlpha(textOpacity)
        binding.previewFrame.getBackground().setAlpha((255 * bgOpacity).toInt())

        val margin = Utils.scaleDensity(bottomPos, applicationContext)
        val params = binding.previewFrame.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, margin.toInt())
        binding.previewFrame.setLayoutParams(params)

        if (shadow) {
            binding.previewText.setShadowLayer(3.0f, 2.0f, 2.0f, Color.BLACK)
        } else {
            binding.previewText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK)
        }
        // Syncs the checkbox with the stored flag so the next toggle in onShadowToggle starts from
        // the right state.
        binding.shadowCheckBox.setChecked(shadow)

        when (styleIndex) {
            0 -> binding.previewText.setTypeface(null, Typeface.NORMAL)
            1 -> binding.previewText.setTypeface(null, Typeface.BOLD)
            else -> binding.previewText.setTypeface(null, Typeface.ITALIC)
        }
    }

    /**
     * Shows the progress as text, moves the label sideways to follow the thumb, and applies the
     * value as the preview frame's bottom margin.
     */
    private fun updateProgressLabel(progress: Int, label: TextView, seekBar: SeekBar) {
        label.setText(progress.toString())
        // Keep the label centred above the seek bar thumb
        val frac = progress.toDouble() / seekBar.getMax()
        val thumbOffset = seekBar.getThumbOffset()
        // Example with max 100, progress 50, width 600, thumb offset 20, x 0 and label width 40:
        // frac is 0.5, and the track part is 560 * 0.5 = 280. Adding x and the offset gives 300.
        // Subtracting 10 for the offset share and 10 for half the label's share puts the label at
        // x 280.
        val pos = (((seekBar.getWidth() - 2 * thumbOffset) * frac).roundToInt()
                + seekBar.getX() + thumbOffset
                - (thumbOffset * frac).roundToInt()
                - (label.getWidth() * frac / 2).roundToInt())
        label.setX(pos.toFloat())

        // Same conversion as in applyStyle, so dragging and a fresh load put the frame at the same
        // height.
        val margin = Utils.scaleDensity(progress, applicationContext)
        val params = binding.previewFrame.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, margin.toInt())
        binding.previewFrame.setLayoutParams(params)
    }

    private fun onSizeClick(view: View) {
        showSizeDialog()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Dismisses any open dialog before the activity is destroyed so no dialog window outlives it.
     */
    override fun onDestroy() {
        styleDialog?.dismiss()
        sizeDialog?.dismiss()
        colorDialog?.dismiss()
        super.onDestroy()
    }
}
