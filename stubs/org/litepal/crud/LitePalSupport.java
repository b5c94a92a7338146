// Stand-in for the LitePal library (not served by any registry here): the base class of table beans; none of its members are used.
package org.litepal.crud;

public class LitePalSupport {
}
