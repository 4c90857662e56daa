/*
 * Holds one recently played offline video: ids, title, path, dates, playback duration and
 * progress, a thumbnail and a selection flag, exposed through Java-style getters and setters. It
 * is Parcelable so it can travel in an Intent or Bundle. writeToParcel and the Parcel constructor
 * must read and write in the same order. CREATOR is the static field that Android looks up to
 * rebuild instances, and it hands the work to RecentOffCreator.
 */
package com.player.bear.models

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * Only videoId, title, videoPath, both dates and selected are parcelled. After unparcelling,
 * subtitle keeps its initial value and thumbnail is null.
 */
class RecentOff constructor() : Parcelable {
    private var videoId: String? = null
    private var title: String? = null
    /**
     * Starts as an empty string rather than null, so getSubtitle returns "" until it is set.
     */
    private var subtitle: String? = ""
    private var videoPath: String? = null
    private var dateAdded :Long =0L
    private var dateModified :Long = 0L
    private var duration: Long = 0L
    private var progress: Long = 0L
    private var thumbnailPath: String? = null
    var thumbnail: Bitmap? = null

    /**
     * Reads in exactly the order writeToParcel writes: three strings, two longs, then one int.
     * Adding a field means changing both places at the same position.
     */
    constructor(parcel: Parcel) : this() {
        videoId = parcel.readString()
        title = parcel.readString()
        videoPath = parcel.readString()
        dateAdded = parcel.readLong()
        dateModified = parcel.readLong()
        // Any non-zero int reads as true.
        selected = parcel.readInt() != 0
    }

    fun getDateAdded(): Long {
        return dateAdded
    }
    fun getDateModified(): Long {
        return dateModified
    }
    fun getVideoId(): String? {
        return videoId
    }

    fun getTitle(): String? {
        return title
    }

    fun getVideoPath(): String? {
        return videoPath
    }

    fun getSubtitle(): String? {
        return subtitle
    }

    fun getDuration(): Long {
        return duration
    }

    fun getProgress(): Long {
        return progress
    }

    fun getThumbnailPath(): String? {
        return thumbnailPath
    }

    fun setDateAdded(dateAdded: Long) {
        this.dateAdded = dateAdded
    }
    fun setDateModified(dateModified: Long) {
        this.dateModified = dateModified
    }

    fun setVideoId(path: String?) {
        videoId = path
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setVideoPath(videoPath: String?) {
        this.videoPath = videoPath
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setProgress(progress: Long) {
        this.progress = progress
    }

    fun setThumbnailPath(thumbnailPath: String?) {
        this.thumbnailPath = thumbnailPath
    }

    /**
     * The backing field is a non-null Boolean that starts as false, so this never returns null.
     */
    fun isSelected(): Boolean? {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    private var selected: Boolean=false
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)

        parcel.writeString(title)

        parcel.writeString(videoPath)
        parcel.writeLong(dateAdded)
        parcel.writeLong(dateModified)
        // The Boolean is stored as an int, with true written as 1 and false as 0.
        parcel.writeInt(if (selected) 1 else 0)
    }

    object RecentOffCreator : Parcelable.Creator<RecentOff> {
        override fun createFromParcel(source: Parcel): RecentOff = RecentOff(source)

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<RecentOff?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentOff> = RecentOffCreator
    }

}
