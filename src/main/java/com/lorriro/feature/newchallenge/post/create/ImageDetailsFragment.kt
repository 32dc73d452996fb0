package com.lorriro.feature.newchallenge.post.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.metrics.ImageUtils
import app.ui.listeners.ImageDetailsClickListener
import app.ui.listeners.ImageDetailsFragmentArgs
import com.allianz.wellness.databinding.FragmentImageDetailsBinding

/**
 * A picture over the whole screen, zoomable (the challenges graph's `action_to_showImage`): a
 * post's attached picture, given as its sizes (the largest shows), or a picture the composer
 * holds, given by its path. A tap on the picture hides the close bar and holds the picture
 * still, a tap on the screen brings both back; the close button goes back.
 */
class ImageDetailsFragment : Fragment() {

    /** Set between onCreateView and onDestroyView. */
    @JvmField
    var binding: FragmentImageDetailsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentImageDetailsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = ImageDetailsFragmentArgs.fromBundle(requireArguments())
        val largest = args.image?.maxByOrNull { it.width.toLong() * it.height }
        val url = args.imagePath ?: largest?.let { ImageUtils.toAbsoluteUrl(it.src) }
        val binding = binding!!
        ImageUtils.loadImage(requireContext(), url, binding.photoView)
        binding.photoView.setOnClickListener(ImageDetailsClickListener(this, 0))
        binding.root.setOnClickListener(ImageDetailsClickListener(this, 0))
        binding.closeButton.setOnClickListener(ImageDetailsClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
