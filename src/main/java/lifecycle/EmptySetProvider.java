package lifecycle;

import java.util.Collections;
import java.util.Set;

public final class EmptySetProvider implements SetProvider {
    @Override
    public Set provideSet() {
        // A shared immutable set; adding to it throws UnsupportedOperationException.
        return Collections.EMPTY_SET;
    }
}
