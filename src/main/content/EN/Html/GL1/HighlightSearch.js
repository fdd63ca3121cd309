// The full-text search's highlight: when a search hit opens this page, the content view calls
// letSearch('<term>'); each place where the page's text holds the term (any case) is marked with
// a span of class "highlight", which HighLight.css colours.
function letSearch(term) {
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT), texts = [];
    while (walker.nextNode()) texts.push(walker.currentNode);
    texts.forEach(function (text) {
        var at;
        while (term && (at = text.data.toLowerCase().indexOf(term.toLowerCase())) >= 0) {
            var found = text.splitText(at), mark = document.createElement("span");
            text = found.splitText(term.length);
            mark.className = "highlight";
            found.parentNode.replaceChild(mark, found);
            mark.appendChild(found);
        }
    });
}
