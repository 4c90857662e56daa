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

    private var textColors: ArrayList<String>? = null
    private var backgroundColors: ArrayList<String>? = null
    lateinit var tinyDb: PreferenceStore
    private var styleDialog: AlertDialog? = null
    private var sizeDialog: AlertDialog? = null
    private var colorDialog: AlertDialog? = null

    lateinit var binding: PlayerPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tinyDb = PreferenceStore(applicationContext)
        binding = PlayerPanelBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // Both lists must be loaded before applyStyle(), which indexes them with !!.
        textColors = ArrayList(resources.getStringArray(ResourceIds.ArrayIds.textColors).toList())
        backgroundColors = ArrayList(resources.getStringArray(ResourceIds.ArrayIds.backgroundColors).toList())

        applyStyle()

        binding.artistText.setVisibility(View.VISIBLE)
        binding.rightFrame.setOnClickListener { v -> onSizeClick(v) }
        binding.imageView.setOnClickListener { v -> onBackClick(v) }
        binding.extraFrame.setOnClickListener { v -> onStyleClick(v) }
        binding.artistText.setOnClickListener { v -> onResetClick(v) }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Moves the label and also shifts the preview's bottom margin to the new position.
                updateProgressLabel(progress, binding.countText, seekBar)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The position is saved only when the drag ends. While dragging,
                // updateProgressLabel moves the preview without saving.
                tinyDb.putInt("abcxyz_data_save_20", seekBar.getProgress())
            }
        })

        // The default of 1 matches the value written by resetDefaults().
        val saved = tinyDb.getInt("abcxyz_data_save_20", 1)
        binding.seekBar.setProgress(saved)

        // At onCreate the seek bar and label have not been laid out, so their widths are 0 and the
        // label would be placed wrongly. Repeating the placement 200 ms later uses the measured
        // widths.
        Handler().postDelayed({
            applyInitialProgress(saved)
        }, 200L)

        binding.leftFrame.setOnClickListener { v -> onBackgroundClick(v) }
        binding.bottomFrame.setOnClickListener { v -> onTextColorClick(v) }
        binding.centerFrame.setOnClickListener { v -> onShadowToggle(v) }
        binding.topFrame.setOnLongClickListener { v -> resetOnLongClick(v) }

        // On television, focus starts on the size control so D-pad navigation has a starting
        // point.
        if (Utils.isTelevision(applicationContext)) {
            binding.rightFrame.requestFocus()
        }
    }

    /**
     * Returning true consumes the long press, so no click is also delivered.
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
        updateProgressLabel(saved, binding.countText, binding.seekBar)
    }

    private fun onBackgroundClick(view: View) {
        val index = tinyDb.getInt("abcxyz_data_save_15", 0)
        if (backgroundColors == null) {
            return
        }
        showColorPicker(object : ColorChangeListener {
            override fun onColorSelected(position: Int) {
                tinyDb.putInt("abcxyz_data_save_15", position)
                // Setting the colour can reset the drawable's alpha, so the saved opacity is
                // applied again afterwards.
                binding.topFrame.setBackgroundColor(Color.parseColor(backgroundColors!![position]))
                val opacity = tinyDb.getFloat("abcxyz_data_save_18", 0.5f)
                binding.topFrame.getBackground().setAlpha((255 * opacity).toInt())
            }

            override fun onOpacityChanged(opacity: Float) {
                binding.topFrame.getBackground().setAlpha((255 * opacity).toInt())
                tinyDb.putFloat("abcxyz_data_save_18", opacity)
            }
        }, backgroundColors!!, index, false)
    }

    private fun onTextColorClick(view: View) {
        val index = tinyDb.getInt("abcxyz_data_save_14", 0)
        if (textColors == null) {
            return
        }
        showColorPicker(object : ColorChangeListener {
            override fun onColorSelected(position: Int) {
                tinyDb.putInt("abcxyz_data_save_14", position)
                binding.timeText.setTextColor(Color.parseColor(textColors!![position]))
                val opacity = tinyDb.getFloat("abcxyz_data_save_17", 1.0f)
                binding.timeText.setAlpha(opacity)
            }

            override fun onOpacityChanged(opacity: Float) {
                binding.timeText.setAlpha(opacity)
                tinyDb.putFloat("abcxyz_data_save_17", opacity)
            }
        }, textColors!!, index, true)
    }

    private fun onShadowToggle(view: View) {
        // Flips the box first, then persists and applies the new state.
        binding.checkBox.setChecked(!binding.checkBox.isChecked())
        tinyDb.putBoolean("abcxyz_data_save_21", binding.checkBox.isChecked())
        if (binding.checkBox.isChecked()) {
            binding.timeText.setShadowLayer(3.0f, 2.0f, 2.0f, Color.BLACK)
        } else {
            binding.timeText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK)
        }
    }

    private fun resetDefaults() {
        tinyDb.putInt("abcxyz_data_save_14", 0)
        tinyDb.putInt("abcxyz_data_save_15", 0)
        tinyDb.putFloat("abcxyz_data_save_17", 1.0f)
        tinyDb.putFloat("abcxyz_data_save_18", 0.5f)
        tinyDb.putInt("abcxyz_data_save_19", 0)
        tinyDb.putInt("abcxyz_data_save_20", 1)
        tinyDb.putBoolean("abcxyz_data_save_21", true)
        if (Utils.isTelevision(applicationContext)) {
            // The size default is a position in subtitleSizes: 18 on television, 11 otherwise. It
            // must match the defaults in showSizeDialog().
            tinyDb.putInt("abcxyz_data_save_16", 18)
        } else {
            tinyDb.putInt("abcxyz_data_save_16", 11)
        }
        // Re-reads every stored value so the preview shows the defaults just written, and puts the
        // position bar and its label back at the default.
        applyStyle()
        binding.seekBar.setProgress(1)
        Toast.makeText(applicationContext, "Reset success", Toast.LENGTH_SHORT).show()
    }

    private fun showColorPicker(listener: ColorChangeListener, colors: ArrayList<String>, selected: Int, isText: Boolean) {
        val builder = AlertDialog.Builder(this, ResourceIds.StyleIds.dialogTheme)
        val v = LayoutInflater.from(applicationContext).inflate(ResourceIds.LayoutIds.dialogColorPicker, null)

        val recyclerColor = v.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerColor)
        val headerTitle = v.findViewById<TextView>(ResourceIds.ViewIds.headerTitle)
        val btnCancel = v.findViewById<TextView>(ResourceIds.ViewIds.btnCancel)
        val seekAlpha = v.findViewById<SeekBar>(ResourceIds.ViewIds.seekAlpha)
        val textAlpha = v.findViewById<TextView>(ResourceIds.ViewIds.textAlpha)

        // The span count of 5 must match the column count given to SpacingItemDecoration.
        recyclerColor.setLayoutManager(GridLayoutManager(applicationContext, 5))
        recyclerColor.addItemDecoration(SpacingItemDecoration(24, 5))
        recyclerColor.setHasFixedSize(false)

        // These defaults (text 1.0, background 0.5) must match applyStyle() and resetDefaults().
        val opacity = if (isText) tinyDb.getFloat("abcxyz_data_save_17", 1.0f) else tinyDb.getFloat("abcxyz_data_save_18", 0.5f)
        headerTitle.setText("Select a color")

        val adapter = ColorAdapter(colors, selected)
        adapter.alpha = opacity
        adapter.listener = object : ColorClickListener {
            override fun onItemSelected(position: Int) {
                // The adapter's selection is updated before the listener is notified, so the grid
                // and the preview change together.
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                listener.onColorSelected(position)
            }

            override fun onItemPreview(position: Int) {
                TODO("Not yet implemented")
            }
        }

        btnCancel.setOnClickListener { view -> dismissColorPicker(view) }

        val initialAlpha = (opacity * 100).toInt()
        textAlpha.setText("$initialAlpha%")
        // Progress is set before the listener is attached, so opening the dialog does not write
        // the opacity back. For example, 0.5 shows as 50%.
        seekAlpha.setProgress(initialAlpha)

        seekAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Seek bar progress 0..100 becomes opacity 0..1 and is saved on every change, not
                // only on release.
                val newOpacity = (progress / 100f)
                if (isText) {
                    tinyDb.putFloat("abcxyz_data_save_17", newOpacity)
                } else {
                    tinyDb.putFloat("abcxyz_data_save_18", newOpacity)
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
        builder.setView(v)

        colorDialog = builder.create()
        colorDialog?.show()
        // The window background is made transparent after show(), once the dialog window has been
        // created.
        colorDialog?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun dismissColorPicker(view: View) {
        if (colorDialog != null) {
            colorDialog!!.dismiss()
        }
    }

    private fun showSizeDialog() {
        val index: Int
        if (Utils.isTelevision(applicationContext)) {
            index = tinyDb.getInt("abcxyz_data_save_16", 18)
        } else {
            index = tinyDb.getInt("abcxyz_data_save_16", 11)
        }
        val sizes = resources.getStringArray(ResourceIds.ArrayIds.subtitleSizes)
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, ResourceIds.StyleIds.dialogTheme)
        builder.setTitle("Subtitle size")
        builder.setSingleChoiceItems(sizes, index) { d: DialogInterface, i: Int -> applySizeChoice(d, i) }
        sizeDialog = builder.create()
        sizeDialog?.show()

        val list = sizeDialog?.listView
        if (list != null) {
            list.setSelector(ResourceIds.DrawableIds.listSelector)
            list.setDrawSelectorOnTop(false)
        }
    }

    private fun applySizeChoice(d: DialogInterface, i: Int) {
        d.dismiss()
        // Stores the list position, not the size text itself.
        tinyDb.putInt("abcxyz_data_save_16", i)
    }

    private fun showStyleDialog() {
        val checked = tinyDb.getInt("abcxyz_data_save_19", 0)
        val options = resources.getStringArray(ResourceIds.ArrayIds.textStyles)
        val builder = AlertDialog.Builder(this, ResourceIds.StyleIds.dialogTheme)
        builder.setTitle("Text style")
        builder.setSingleChoiceItems(options, checked) { d: DialogInterface, i: Int -> applyStyleChoice(d, i) }
        styleDialog = builder.create()
        styleDialog?.show()

        val list = styleDialog?.listView
        if (list != null) {
            list.setSelector(ResourceIds.DrawableIds.listSelector)
            list.setDrawSelectorOnTop(false)
        }
    }

    private fun applyStyleChoice(d: DialogInterface, i: Int) {
        d.dismiss()
        // Index 0 is normal and 1 is bold. Any other index falls through to italic.
        when (i) {
            0 -> binding.timeText.setTypeface(null, Typeface.NORMAL)
            1 -> binding.timeText.setTypeface(null, Typeface.BOLD)
            else -> binding.timeText.setTypeface(null, Typeface.ITALIC)
        }
        tinyDb.putInt("abcxyz_data_save_19", i)
    }

    private fun applyStyle() {
        val textColor = tinyDb.getInt("abcxyz_data_save_14", 0)
        val bgColor = tinyDb.getInt("abcxyz_data_save_15", 0)
        val textOpacity = tinyDb.getFloat("abcxyz_data_save_17", 1.0f)
        val bgOpacity = tinyDb.getFloat("abcxyz_data_save_18", 0.5f)
        val styleIndex = tinyDb.getInt("abcxyz_data_save_19", 0)
        val bottomPos = tinyDb.getInt("abcxyz_data_save_20", 1)
        val shadow = tinyDb.getBoolean("abcxyz_data_save_21", true)

        // Stored indexes must lie within the colour arrays, and each entry must be parseable by
        // Color.parseColor, or this throws.
        binding.timeText.setTextColor(Color.parseColor(textColors!![textColor]))
        binding.topFrame.setBackgroundColor(Color.parseColor(backgroundColors!![bgColor]))
        binding.timeText.setAlpha(textOpacity)
        // Opacity 0..1 maps to alpha 0..255, truncated. For example, the default 0.5 gives 127.
        binding.topFrame.getBackground().setAlpha((255 * bgOpacity).toInt())

        // The bottom margin comes from the saved position, scaled by Utils.scaleDensity.
        val margin = Utils.scaleDensity(bottomPos, applicationContext)
        val params = binding.topFrame.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, margin.toInt())
        binding.topFrame.setLayoutParams(params)

        if (shadow) {
            binding.timeText.setShadowLayer(3.0f, 2.0f, 2.0f, Color.BLACK)
        } else {
            binding.timeText.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK)
        }
        binding.checkBox.setChecked(shadow)

        when (styleIndex) {
            0 -> binding.timeText.setTypeface(null, Typeface.NORMAL)
            1 -> binding.timeText.setTypeface(null, Typeface.BOLD)
            else -> binding.timeText.setTypeface(null, Typeface.ITALIC)
        }
    }

    private fun updateProgressLabel(progress: Int, label: TextView, seekBar: SeekBar) {
        label.setText(progress.toString())
        // Keep the label centred above the seek bar thumb
        val frac = progress.toDouble() / seekBar.getMax()
        val thumbOffset = seekBar.getThumbOffset()
        // Example: width 1000, thumbOffset 20, x 0, label width 40, progress 50 of max 100. That
        // gives 480 + 0 + 20 - 10 - 10 = 480. getMax() must not be 0, because 0/0 gives NaN and
        // roundToInt throws on NaN.
        val pos = (((seekBar.getWidth() - 2 * thumbOffset) * frac).roundToInt()
                + seekBar.getX() + thumbOffset
                - (thumbOffset * frac).roundToInt()
                - (label.getWidth() * frac / 2).roundToInt())
        label.setX(pos.toFloat())

        val margin = Utils.scaleDensity(progress, applicationContext)
        val params = binding.topFrame.getLayoutParams() as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, margin.toInt())
        binding.topFrame.setLayoutParams(params)
    }

    private fun onSizeClick(view: View) {
        showSizeDialog()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onDestroy() {
        styleDialog?.dismiss()
        sizeDialog?.dismiss()
        colorDialog?.dismiss()
        super.onDestroy()
    }
}
