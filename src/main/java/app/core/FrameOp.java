/*
 * Runs one operation, chosen by kind, against the node applier, slot writer and remember manager.
 * Kinds 0 and 1 work as a pair. Kind 0 builds a node, stores it in the anchored group and descends
 * into it, and kind 1 climbs back up and inserts that stored node bottom-up. Kinds 2 and 3 write a
 * slot value and keep the remember bookkeeping in step with what is stored.
 */
package app.core;

public final class FrameOp extends SlotOperation {
    public static final FrameOp CHUNK_READ_FIRST = new FrameOp(1, 2, (byte) 0);
    public static final FrameOp CHUNK_READ_SECOND = new FrameOp(1, 1, (byte) 1);
    public static final FrameOp CHUNK_WRITE_FIRST = new FrameOp(1, 2, (byte) 2);
    public static final FrameOp CHUNK_WRITE_SECOND = new FrameOp(1, 1, (byte) 3);
    public final byte kind;

    public FrameOp(int ints, int objects, byte kind) {
        super(ints, objects, (byte) 1);
        this.kind = kind;
    }

    @Override
    public final void execute(OperationArgs args, NodeApplier applier, SlotWriter writer, RememberManager rememberManager, ExecutionContext context) {
        // Arguments are read by position, so they must match the int and object counts given to
        // each constant; for example, kind 0 reads two objects and kind 1 reads one.
        switch (this.kind) {
            case 0: {
                Object node = ((NoArgAction) args.getObject(0)).invoke();
                GroupAnchor anchor = (GroupAnchor) args.getObject(1);
                int insertIndex = args.getInt(0);
                // Fails with a NullPointerException before any write if the anchor is missing.
                anchor.getClass();
                writer.updateNode(writer.anchorIndex(anchor), node);
                applier.insertTopDown(insertIndex, node);
                applier.down(node);
                break;
            }
            case 1: {
                GroupAnchor anchor = (GroupAnchor) args.getObject(0);
                int insertIndex = args.getInt(0);
                applier.up();
                anchor.getClass();
                applier.insertBottomUp(insertIndex, writer.node(writer.anchorIndex(anchor)));
                break;
            }
            case 2: {
                Object value = args.getObject(0);
                GroupAnchor anchor = (GroupAnchor) args.getObject(1);
                int slotIndex = args.getInt(0);
                // A newly stored remembered value is added to both remembering and remembered
                // before it goes into the slot.
                if (value instanceof RememberedValue) {
                    ((ObjectList) rememberManager.remembering).add((RememberedValue) value);
                    ((ObjectSet) rememberManager.remembered).add((RememberedValue) value);
                }
                Object previous = writer.set(writer.anchorIndex(anchor), slotIndex, value);
                // The displaced value is forgotten if it was remembered, or released if it is a
                // releasable scope; any other previous value is just dropped.
                if (previous instanceof RememberedValue) {
                    rememberManager.forget((RememberedValue) previous);
                } else if (previous instanceof ReleasableScope) {
                    ((ReleasableScope) previous).release();
                }
                break;
            }
            // Handles kind 3 and any other kind the same way as kind 2, but targets
            // writer.currentGroup, so no anchor argument is read.
            default: {
                Object value = args.getObject(0);
                int slotIndex = args.getInt(0);
                if (value instanceof RememberedValue) {
                    ((ObjectList) rememberManager.remembering).add((RememberedValue) value);
                    ((ObjectSet) rememberManager.remembered).add((RememberedValue) value);
                }
                Object previous = writer.set(writer.currentGroup, slotIndex, value);
                if (previous instanceof RememberedValue) {
                    rememberManager.forget((RememberedValue) previous);
                } else if (previous instanceof ReleasableScope) {
                    ((ReleasableScope) previous).release();
                }
                break;
            }
        }
    }

    @Override
    public GroupAnchor findAnchor(OperationArgs args) {
        // Only kinds 0 and 1 report their own anchor argument here; every other kind uses the
        // inherited lookup.
        switch (this.kind) {
            case 0:
                return (GroupAnchor) args.getObject(1);
            case 1:
                return (GroupAnchor) args.getObject(0);
            default:
                return super.findAnchor(args);
        }
    }
}
