// Stand-in for the commitContent call of AndroidX InputConnectionCompat: content is its
// inputcontent.InputContent (reached only from library code).
package input;

public class ContentCommit {
    public final Object content;

    public ContentCommit(Object content) {
        this.content = content;
    }
}
