/*
 * Shows a loading, empty or error state on top of other content, using an overlay image, a
 * progress bar, an empty-state panel (image, title, description, retry button) and an error panel
 * (title, message). error() is the main entry point. An ApiError that carries an exception goes to
 * handleException, which maps network exceptions to fixed messages and wires an optional retry
 * button. An ApiError without an exception shows its own title and message in the error panel.
 * Image height and text sizes come from the formatSize XML attribute through setSize.
 */
package com.syveria.android.sdk.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.syveria.android.sdk.R
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.databinding.EmptyStateViewBinding
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import timber.log.Timber

class EmptyStateView : FrameLayout {

    /**
     * The ordinal is the index read from the formatSize attribute, so 0 is SMALL, 1 is Normal and
     * 2 is LARGE, and reordering these entries changes what existing XML values mean.
     */
    enum class FormatSize {
        SMALL,
        Normal,
        LARGE
    }

    /**
     * Holds the size read from XML; setSize applies a size to the children but does not write this
     * field.
     */
    private var size: FormatSize = FormatSize.Normal
    /**
     * Inflated into this view as part of construction, before any constructor body runs, so
     * initView can already reach the child views.
     */
    private val binding = EmptyStateViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyStateView)
            // When the attribute is absent the default 1 is used, which selects Normal; any stored
            // value must lie in 0..2 or the values() lookup throws.
            val formatValue = typedArray.getInt(R.styleable.EmptyStateView_formatSize, 1)
            size = FormatSize.values()[formatValue]
            // The typed array is released right after the read, because setSize works only from
            // resources and does not need it.
            typedArray.recycle()
            setSize(size)
        }
    }

    fun showOverlay() {
        binding.overlayImage.visibility = View.VISIBLE
    }

    fun hideOverlay() {
        binding.overlayImage.visibility = View.GONE
    }

    /**
     * Image heights come from getDimension in pixels and are truncated by toInt, so for example
     * 48.6 becomes 48; the else branch covers Normal.
     */
    fun setSize(size: FormatSize) {
        when (size) {
            FormatSize.SMALL -> {
                binding.ivImageViewEmpty.layoutParams.height = resources.getDimension(R.dimen.empty_state_image_height_small).toInt()
                binding.textEmptyTitle.textSize = resources.getDimension(R.dimen.empty_state_text_title_font_small)
                binding.textEmptyDescription.textSize = resources.getDimension(R.dimen.empty_state_text_message_font_small)
                binding.btnRetry.textSize = resources.getDimension(R.dimen.empty_state_text_retry_font_small)
            }
            FormatSize.LARGE -> {
                binding.ivImageViewEmpty.layoutParams.height = resources.getDimension(R.dimen.empty_state_image_height_large).toInt()
                binding.textEmptyTitle.textSize = resources.getDimension(R.dimen.empty_state_text_title_font_large)
                binding.textEmptyDescription.textSize = resources.getDimension(R.dimen.empty_state_text_message_font_large)
                binding.btnRetry.textSize = resources.getDimension(R.dimen.empty_state_text_retry_font_large)
            }
            else -> {
                binding.ivImageViewEmpty.layoutParams.height = resources.getDimension(R.dimen.empty_state_image_height_normal).toInt()
                binding.textEmptyTitle.textSize = resources.getDimension(R.dimen.empty_state_text_title_font_normal)
                binding.textEmptyDescription.textSize = resources.getDimension(R.dimen.empty_state_text_message_font_normal)
                binding.btnRetry.textSize = resources.getDimension(R.dimen.empty_state_text_retry_font_normal)
            }
        }
    }

    /**
     * Delegates to the three-argument constructor, which already runs initView, so XML inflation
     * applies the same attributes twice with the same result.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    /**
     * Leaves both panels as they are; error() hides the progress bar again.
     */
    fun showProgress() {
        showOverlay()
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Hides only the two panels; the overlay and the progress bar keep their state.
     */
    fun hideMessages() {
        binding.emptyStateView.visibility = View.GONE
        binding.contentView.visibility = View.GONE
    }

    fun hide() {
        binding.root.visibility = View.GONE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Switches to the empty panel and hides the error panel, so only one of the two is visible
     * afterwards.
     */
    fun setEmptyState(title: String?, message: String?) {
        showOverlay()
        binding.emptyStateView.visibility = View.VISIBLE
        binding.contentView.visibility = View.GONE
        binding.textEmptyTitle.text = title
        binding.textEmptyDescription.text = message
    }

    fun error(
        error: ApiError?,
        retryClickListener: OnClickListener? = null
    ) {
        showOverlay()
        hideProgress()
        // When an exception is present, the ApiError's title and message are ignored and the
        // exception type alone picks the text.
        if (error?.exception != null) {
            handleException(error.exception!!, retryClickListener)
        } else {
            binding.contentView.visibility = View.VISIBLE
            binding.emptyStateView.visibility = View.GONE
            // Sets this view itself visible as well, not only the error panel inside it.
            visibility = View.VISIBLE
            binding.textErrorTitle.text = error?.title
            binding.textErrorMessage.text = error?.message
        }
    }

    /**
     * At most one of the three type checks can match, since none of these exception types extends
     * another. For any other throwable both panels stay visible and show whatever text they last
     * held.
     */
    private fun handleException(
        t: Throwable,
        retryClickListener: OnClickListener?
    ) {
        Timber.v(t)
        binding.emptyStateView.visibility = View.VISIBLE
        binding.contentView.visibility = View.VISIBLE
        // Without a listener the button is hidden; any listener from an earlier call stays
        // attached but cannot be clicked.
        if (retryClickListener == null) {
            binding.btnRetry.visibility = GONE
        } else {
            binding.btnRetry.visibility = VISIBLE
            binding.btnRetry.setOnClickListener {
                // The panels are hidden before the caller's listener runs, so the caller starts
                // its retry with the overlay still shown.
                hideMessages()
                retryClickListener.onClick(it)
            }
        }
        // setEmptyState hides the error panel again, so for the matched network types only the
        // empty panel stays visible.
        if (t is UnknownHostException) {
            //Error reporting
            setEmptyState(
                "No Internet connection.",
                "Please check your internet connection and Retry."
            )
            //Set drawable to ImageView
            binding.ivImageViewEmpty.setImageResource(R.drawable.ic_internet)
            //Set ImageView visible
            binding.ivImageViewEmpty.visibility = VISIBLE
        }
        if (t is ConnectException) {
            //Error reporting
            setEmptyState(
                "No Internet connection.",
                "Please check your internet connection and Retry."
            )
            //Set drawable to ImageView
            binding.ivImageViewEmpty.setImageResource(R.drawable.ic_internet)
            //Set ImageView visible
            binding.ivImageViewEmpty.visibility = VISIBLE
        }
        if (t is SocketTimeoutException) {
            //Error reporting
            setEmptyState(
                "Connection timeout.",
                "Internet connection error. Please check your internet connection and Retry."
            )
            //Set drawable to ImageView
            binding.ivImageViewEmpty.setImageResource(R.drawable.ic_internet)
            //Set ImageView visible
            binding.ivImageViewEmpty.visibility = VISIBLE
        }
    }
}
