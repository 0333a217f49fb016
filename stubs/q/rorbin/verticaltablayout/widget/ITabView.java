// Stand-in for VerticalTabLayout's ITabView (q.rorbin.verticaltablayout.widget.ITabView): holds the
// tab description types. A title has its text and its selected and normal text colors, set by the
// builder's setTextColor(selected, normal). The project
// gives no icons or badges, so those types carry nothing.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    class TabTitle {
        final String content;
        final int selectedColor;
        final int normalColor;

        TabTitle(String content, int selectedColor, int normalColor) {
            this.content = content;
            this.selectedColor = selectedColor;
            this.normalColor = normalColor;
        }

        public static class Builder {
            private String content = "";
            private int selectedColor = 0xFF000000;
            private int normalColor = 0xFF666666;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            /** Text colors of the selected and of the other tabs. */
            public Builder setTextColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(content, selectedColor, normalColor);
            }
        }
    }

    class TabIcon {
    }

    class TabBadge {
    }
}
