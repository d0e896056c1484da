/*
 * Builder whose submitList calls copyOnWrite before appending a whole list to the wrapped
 * ListMessage.
 */
package app.core;

import java.util.ArrayList;

public final class ListUpdater extends MessageBuilder {
    public void submitList(ArrayList list) {
        this.copyOnWrite();
        ((ListMessage) this.instance).addAllItems(list);
    }

    public ListUpdater(BaseMessage builder) {
        super(builder);
    }
}
