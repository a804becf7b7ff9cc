// Stand-in for CameraX ResolutionFilter: reorders or drops candidate sizes (reached only from
// library code).
package sizing;

import java.util.ArrayList;

public interface SizeListFilter {
    ArrayList reorderSizes(ArrayList sizes);
}
