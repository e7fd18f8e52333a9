package com.tortatix.pwrd.game.widget.sectioned;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter made of Sections, one after another. Row types within a section:
 * TYPE_HEADER (0), TYPE_ITEM (2), TYPE_STATE (3, the empty or failed row). A failed row is
 * created under its own view type, TYPE_FAILED (1).
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_STATE = 3;
    private static final int TYPES = 4;
    private static final int TYPE_FAILED = 1;

    private final List<Section> sections = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();

    public void addSection(Section section) {
        addSection(null, section);
    }

    public void addSection(String tag, Section section) {
        tags.add(tag);
        sections.add(section);
    }

    public void removeAllSections() {
        tags.clear();
        sections.clear();
    }

    public Section getSection(String tag) {
        int i = tags.indexOf(tag);
        return i < 0 ? null : sections.get(i);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : sections) {
            count += s.getSectionRows();
        }
        return count;
    }

    /** The section that holds the adapter position. */
    public Section getSectionForPosition(int position) {
        return sections.get(locate(position)[0]);
    }

    /** TYPE_HEADER, TYPE_ITEM or TYPE_STATE for the adapter position. */
    public int getSectionType(int position) {
        return locate(position)[1];
    }

    /** The item index within its section, or -1 for a header or state row. */
    public int getPositionInSection(int position) {
        return locate(position)[2];
    }

    public int getSectionOffset(Section section) {
        int offset = 0;
        for (Section s : sections) {
            if (s == section) {
                return offset;
            }
            offset += s.getSectionRows();
        }
        return -1;
    }

    public void notifyItemChangedInSection(Section section, int position) {
        notifyItemChanged(getSectionOffset(section) + (section.hasHeader() ? 1 : 0) + position);
    }

    /** {section index, row type, index within the section} */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            int rows = s.getSectionRows();
            if (position < start + rows) {
                int p = position - start;
                if (s.hasHeader()) {
                    if (p == 0) {
                        return new int[]{i, TYPE_HEADER, -1};
                    }
                    p--;
                }
                return s.getState() == Section.State.LOADED ? new int[]{i, TYPE_ITEM, p} : new int[]{i, TYPE_STATE, -1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int type = at[1] == TYPE_STATE && sections.get(at[0]).getState() != Section.State.EMPTY ? TYPE_FAILED : at[1];
        return at[0] * TYPES + type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section s = sections.get(viewType / TYPES);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % TYPES) {
            case TYPE_HEADER:
                return s.createHeaderViewHolder(inflater.inflate(s.params.headerLayout, parent, false));
            case TYPE_STATE:
                return s.createEmptyViewHolder(inflater.inflate(s.params.emptyLayout, parent, false));
            case TYPE_FAILED:
                return s.createErrorViewHolder(inflater.inflate(s.params.failedLayout, parent, false));
            default:
                return s.createItemViewHolder(inflater.inflate(s.params.itemLayout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Section s = sections.get(at[0]);
        if (at[1] == TYPE_HEADER) {
            s.bindHeaderViewHolder(holder);
        } else if (at[1] == TYPE_ITEM) {
            s.bindItemViewHolder(holder, at[2]);
        }
    }
}
