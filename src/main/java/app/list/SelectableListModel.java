package app.list;

import h1.h_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import app.list.e_2;

/**
 * List model backed by an {@link ArrayList}, with single or multi selection.
 *
 * @param <T> The model type this List Model object is meant to store.
 */
public class SelectableListModel<T> implements e_2 {

    /**
     * This is a raw list holding the T items. b() casts each item back to T when reading.
     */
    private List items;

    private boolean multiSelect;
    // only used in multi-selection mode
    private Set<Integer> selectedIndices;
    private r1.b_2 dataListeners = new r1.b_2();
    private r1.b_2 selectionListeners = new r1.b_2();

    /**
     * The default selection is 0 even for an empty model. In single mode, c() then returns 0 and
     * getSelectedIndices() returns {0}.
     */
    private int selectedIndex = 0;

    /**
     * True until the first selection change, so that the first call to
     * {@link #h(int)} fires an event even when the index doesn't change.
     */
    private boolean initialSelection = true;

    /**
     * Creates an empty list model which is initially not in multi-selection
     * mode.
     */
    public SelectableListModel() {
        items = new ArrayList();
    }

    /**
     * Creates a new model from the given array, which will be in single
     * selection mode. A {@code null} array gives an empty model.
     *
     * @param values initial items
     */
    public SelectableListModel(T... values) {
        // The values are copied into a new ArrayList, so later changes to the array do not affect
        // the model. A null array gives an empty model.
        items = toList(values);
    }

    private static List toList(Object[] array) {
        if (array == null) {
            array = new Object[0];
        }
        List result = new ArrayList(array.length);
        for (Object o : array) {
            result.add(o);
        }
        return result;
    }

    /**
     * Creates a new model from the given vector, which will be in single
     * selection mode. Note that {@code values} may not be {@code null}.
     *
     * @param values initial items
     */
    public SelectableListModel(Vector<T> values) {
        // The vector's elements are copied, so later changes to the vector are not seen by the
        // model.
        items = new ArrayList(values);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void a(h1.e_2 l) {
        dataListeners.h(l);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T b(int index) {
        // An out-of-range index returns null instead of throwing. A null result can therefore mean
        // either a missing row or a stored null item.
        if (index >= f() || index < 0) {
            return null;
        }
        return (T) items.get(index);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int c() {
        if (isMultiSelect()) {
            int[] sel = getSelectedIndices();
            // An empty multi-selection gives -1. Otherwise the lowest selected index is returned,
            // because getSelectedIndices sorts its result.
            if (sel.length == 0) {
                return -1;
            } else {
                return sel[0];
            }
        } else {
            return selectedIndex;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void d(Object o) {
        items.add(o);
        // The new item's index is size - 1, sent as an event of type 1.
        fireDataEvent(1, items.size() - 1);
    }

    @Override public void e(h_2 listener) {
        selectionListeners.h(listener);        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int f() {
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void g(h1.e_2 l) {
        dataListeners.y(l);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void h(int i) {
        if (isMultiSelect()) {
            // In multi-selection mode, this replaces the whole selection with just index i.
            setSelectedIndices(i);
        } else {
            int old = selectedIndex;
            // A new model fires on the first call even when the index is unchanged. For example,
            // h(0) reports the change from 0 to 0 once.
            if (i != selectedIndex || initialSelection) {
                initialSelection = false;
                selectedIndex = i;
                // Listeners receive the old and new index. The new index may be -1 when the
                // selection is cleared.
                selectionListeners.s(old, i);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void i(h_2 listener) {
        selectionListeners.y(listener);
    }

    /**
     * Notifies the data change listeners; type 1 follows an addition and
     * type 2 a replaced item.
     *
     * @param type kind of change
     * @param index of the event
     */
    protected void fireDataEvent(int type, int index) {
        // The listener call takes the index first and the type second, the reverse of this
        // method's parameters.
        dataListeners.m(index, type);
    }

    /**
     * Returns the selected indices in ascending order.
     */
    public int[] getSelectedIndices() {
        if (isMultiSelect()) {
            if (selectedIndices == null) {
                return new int[0];
            }
            int[] selIndices = new int[selectedIndices.size()];
            int i = 0;
            for (Integer integer : selectedIndices) {
                selIndices[i++] = integer;
            }
            // HashSet iteration order is arbitrary; sorting makes the result ascending.
            Arrays.sort(selIndices);
            return selIndices;
        } else {
            int i = c();
            if (i >= 0) {
                return new int[]{i};
            }
            return new int[0];
        }
    }

    /**
     * Indicates whether this list model is in multi-selection mode.
     *
     * @return {@code true} if this list model is in multi-selection mode.
     * @see #setSelectedIndices(int[])
     */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Switches multi-selection mode on or off.
     *
     * @param multiSelect {@code true} for multi-selection mode
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setItem(int index, T item) {
        // An out-of-range index throws before any event fires.
        items.set(index, item);
        fireDataEvent(2, index);
    }

    /**
     * Sets the currently selected indices. This must include all of the indices
     * which are selected or left empty if nothing's selected.
     *
     * If this is called when the list is not in multi-selection mode it can
     * only handle 0 or 1 selected indices. In multi-selection mode, passing
     * the set that is already selected fires no events.
     *
     * @param indices the indices to select
     */
    public void setSelectedIndices(int... indices) {
        if (isMultiSelect()) {
            if (selectedIndices == null) {
                selectedIndices = new HashSet<Integer>();
            }
            // Duplicate indices collapse in the set.
            HashSet<Integer> incomingSelection = new HashSet(toIntegerList(indices));
            // This comparison uses the raw argument length. For {2,2} against a selection of {2},
            // the sizes differ and this branch runs, but both difference sets are empty, so no
            // events fire.
            if (!(selectedIndices.size() == indices.length && selectedIndices.containsAll(incomingSelection))) {
                // figure out what was deselected and what was new:
                HashSet<Integer> deselected = new HashSet(selectedIndices);
                deselected.removeAll(incomingSelection);

                HashSet<Integer> newlySelected = new HashSet(incomingSelection);
                newlySelected.removeAll(selectedIndices);

                // The new selection is stored before any events fire. Listeners calling
                // getSelectedIndices therefore see the updated state.
                selectedIndices.clear();
                selectedIndices.addAll(incomingSelection);

                // Deselections fire as (index, -1) before selections fire as (-1, index).
                for (Integer deselectedItem : deselected) {
                    selectionListeners.s(deselectedItem, -1);
                }

                for (Integer selected : newlySelected) {
                    selectionListeners.s(-1, selected);
                }
            }
        } else {
            // In single-selection mode, one index is passed to h(), none clears the selection with
            // h(-1), and more than one throws.
            if (indices.length == 1) {
                h(indices[0]);
            } else if (indices.length == 0) {
                h(-1);
            } else {
                throw new IllegalArgumentException(
                        "setSelectedIndices can only include 0 or 1 index in multiselection mode, but received " + indices.length);
            }
        }
    }

    /**
     * Boxes the given ints into a list.
     */
    private List<Integer> toIntegerList(int[] intList) {
        int ilLength = intList.length;
        List<Integer> result = new ArrayList<Integer>(ilLength);
        for (int i = 0; i < ilLength; i++) {
            result.add(intList[i]);
        }
        return result;
    }

}
