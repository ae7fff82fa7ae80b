/*
 * Request-manager tree node with no descendants; each call returns the shared immutable empty set.
 */
package lifecycle;

import java.util.Collections;
import java.util.Set;

import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class EmptySetProvider implements RequestManagerTreeNode {
    @Override
    public Set getDescendants() {
        return Collections.EMPTY_SET;
    }
}
