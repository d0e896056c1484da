/*
 * Script builtin named "log" that resolves its arguments and forwards them to the logger's sink. A
 * single argument is logged as the message at level 3. With two or more arguments, the first is
 * read as a numeric level, the second becomes the message, and a few further arguments become
 * extra strings.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogJsFunction extends BuiltinFunction {
    public final JsLogger logger;
    public final boolean addNewline;
    public final boolean flushImmediately;

    public LogJsFunction(JsLogger logger, boolean z, boolean z2) {
        super("log");
        this.logger = logger;
        this.addNewline = z;
        this.flushImmediately = z2;
    }

    @Override
    public final ScriptValue call(EvalScope evalScope, List list) {
        UndefinedValue undefined = ScriptValue.UNDEFINED;
        ScriptUtils.checkArgs("log", 1, list);
        int size = list.size();
        String message;
        if (size == 1) {
            message = ((ValueResolver) evalScope.resolver).resolve(evalScope, (ScriptValue) list.get(0)).asString();
            List list2 = Collections.EMPTY_LIST;
            ((LogSink) this.logger.sink).log(3, message, list2, this.addNewline, this.flushImmediately);
            return undefined;
        }

        byte level;
        // Script level to sink level: 2→4, 3→1, 5→5, 6→2. For example, log(6, "x") logs "x" at
        // level 2, while log(4, "x") falls to the default 3.
        switch (ScriptUtils.toInteger(((ValueResolver) evalScope.resolver).resolve(evalScope, (ScriptValue) list.get(0)).asNumber())) {
            case 2: level = 4; break;
            case 3: level = 1; break;
            case 5: level = 5; break;
            case 6: level = 2; break;
            default: level = 3; break;
        }

        ValueResolver resolver = (ValueResolver) evalScope.resolver;
        String logMessage = resolver.resolve(evalScope, (ScriptValue) list.get(1)).asString();

        if (list.size() == 2) {
            List list3 = Collections.EMPTY_LIST;
            ((LogSink) this.logger.sink).log(level, logMessage, list3, this.addNewline, this.flushImmediately);
            return undefined;
        }

        ArrayList arrayList = new ArrayList();
        // Only arguments at positions 2, 3 and 4 are passed on, e.g. with seven arguments the last
        // two are silently dropped.
        int min = Math.min(list.size(), 5);
        for (int i = 2; i < min; i++) {
            arrayList.add(resolver.resolve(evalScope, (ScriptValue) list.get(i)).asString());
        }
        ((LogSink) this.logger.sink).log(level, logMessage, arrayList, this.addNewline, this.flushImmediately);
        return undefined;
    }
}
