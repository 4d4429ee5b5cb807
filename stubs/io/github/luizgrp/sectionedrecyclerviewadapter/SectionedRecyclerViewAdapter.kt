// Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter:
// SectionedRecyclerViewAdapter, Section, SectionParameters): one RecyclerView adapter over a list of sections,
// each an optional header row followed by its items; adapter positions are mapped to (section, position in
// section), and each section's header and item layouts get their own view types.
package io.github.luizgrp.sectionedrecyclerviewadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SectionParameters private constructor(val headerResourceId: Int?, val itemResourceId: Int) {
    class Builder {
        private var headerResourceId: Int? = null
        private var itemResourceId = 0
        fun headerResourceId(headerResourceId: Int) = apply { this.headerResourceId = headerResourceId }
        fun itemResourceId(itemResourceId: Int) = apply { this.itemResourceId = itemResourceId }
        fun build() = SectionParameters(headerResourceId, itemResourceId)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

abstract class Section(val sectionParameters: SectionParameters) {
    val hasHeader get() = sectionParameters.headerResourceId != null

    abstract fun getContentItemsTotal(): Int

    abstract fun getItemViewHolder(view: View): RecyclerView.ViewHolder

    /** [position] is the index among this section's items. */
    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    open fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    open fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {}

    /** Rows this section takes in the adapter: its header, if any, and its items. */
    fun getSectionItemsTotal() = (if (hasHeader) 1 else 0) + getContentItemsTotal()
}

class SectionedRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val sections = ArrayList<Section>()

    /** Appends the section and returns its tag. */
    fun addSection(section: Section): String {
        sections += section
        return "section${sections.size - 1}"
    }

    fun removeAllSections() = sections.clear()

    /** [VIEW_TYPE_HEADER] or [VIEW_TYPE_ITEM_LOADED] for the row at this adapter position. */
    fun getSectionItemViewType(position: Int) = getItemViewType(position) % VIEW_TYPE_QTY

    override fun getItemCount() = sections.sumOf { it.getSectionItemsTotal() }

    override fun getItemViewType(position: Int): Int {
        val (index, inSection) = locate(position)
        val type = if (sections[index].hasHeader && inSection == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM_LOADED
        return index * VIEW_TYPE_QTY + type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val section = sections[viewType / VIEW_TYPE_QTY]
        val header = viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER
        val layout = if (header) section.sectionParameters.headerResourceId!! else section.sectionParameters.itemResourceId
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return if (header) section.getHeaderViewHolder(view) else section.getItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (index, inSection) = locate(position)
        val section = sections[index]
        when {
            !section.hasHeader -> section.onBindItemViewHolder(holder, inSection)
            inSection == 0 -> section.onBindHeaderViewHolder(holder)
            else -> section.onBindItemViewHolder(holder, inSection - 1)
        }
    }

    /** The section index and the row within that section for an adapter position. */
    private fun locate(position: Int): Pair<Int, Int> {
        var start = 0
        sections.forEachIndexed { index, section ->
            val total = section.getSectionItemsTotal()
            if (position < start + total) return index to position - start
            start += total
        }
        throw IndexOutOfBoundsException("Invalid position $position")
    }

    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM_LOADED = 1
        private const val VIEW_TYPE_QTY = 2
    }
}
