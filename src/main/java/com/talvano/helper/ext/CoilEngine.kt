/*
 * Adapts PictureSelector's ImageEngine to Coil's ImageView.load. load takes its context from the
 * view, so the context arguments go unused. getInstance returns one shared engine, created on the
 * first call under the lazy delegate's lock.
 */
package com.talvano.helper.ext

import android.content.Context
import android.widget.ImageView
import coil.load
import com.luck.picture.lib.engine.ImageEngine

/**
 * PictureSelector's image engine, loading through Coil's shared image loader.
 */
class CoilEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        imageView.load(url)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String?, maxWidth: Int, maxHeight: Int) {
        imageView.load(url) {
            // Requests the image at the caller's pixel bounds rather than at the view's size.
            size(maxWidth, maxHeight)
        }
    }

    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        imageView.load(url) {
            size(ALBUM_COVER_SIZE, ALBUM_COVER_SIZE)
        }
    }

    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        imageView.load(url) {
            size(GRID_IMAGE_SIZE, GRID_IMAGE_SIZE)
        }
    }

    /**
     * Coil has no request pausing, so scrolling does not stop loads.
     */
    override fun pauseRequests(context: Context) {
    }

    /**
     * Empty, like pauseRequests, since nothing is ever paused.
     */
    override fun resumeRequests(context: Context) {
    }

    companion object {
        /**
         * Fixed pixel targets, independent of screen density.
         */
        private const val ALBUM_COVER_SIZE = 180
        private const val GRID_IMAGE_SIZE = 200

        private val engine by lazy { CoilEngine() }

        fun getInstance(): CoilEngine = engine
    }
}
