/*
 * Describes one edit as a kind code plus a start and end position, with value equality, a hash and
 * a debug string. Kinds 1, 2, 4 and 8 print as add, rm, up and mv, and any other code prints as
 * ??.
 */
package app.core;

public final class EditStep {
    public byte type;
    public int start;
    public int end;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditStep)) {
            return false;
        }
        EditStep editStep = (EditStep) obj;
        byte type = this.type;
        // Steps of different kinds are never equal. Example: mv 3→4 equals mv 4→3 through the
        // branch below, but mv 3→5 equals only another mv 3→5.
        if (type == editStep.type) {
            // A move between neighbouring positions equals its reverse
            if (type == 8 && Math.abs(this.end - this.start) == 1 && this.end == editStep.start && this.start == editStep.end) {
                return true;
            }
            if (this.end == editStep.end && this.start == editStep.start) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (((this.type * 31) + this.start) * 31) + this.end;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append("[");
        byte type = this.type;
        String name = type != 1 ? type != 2 ? type != 4 ? type != 8 ? "??" : "mv" : "up" : "rm" : "add";
        sb.append(name);
        sb.append(",s:");
        sb.append(this.start);
        sb.append("c:");
        return ParamChecks.appendAndToString(this.end, ",p:null]", sb);
    }
}
