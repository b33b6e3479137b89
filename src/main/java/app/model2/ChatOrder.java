/*
 * Named entity whose compareTo sorts objects ascending by getOrder.
 */
package app.model2;

public class ChatOrder extends NamedEntity implements Comparable {

    @Override
    public int compareTo(Object another) {
        ChatOrder dn = (ChatOrder)another;
        return this.getOrder() - dn.getOrder();
    }

}
