/*
 * One-method interface that builds a RequestHandle from a target, a name and two parts.
 */
package unnamed;

public interface RequestFactory {
    RequestHandle request(RequestTarget target, String name, RequestPart first, RequestPart second);
}
