function removeViewPort(remove) {
	/* remove: let the user zoom any page (the page's own viewport is kept aside); else put it back */
	var metas = document.getElementsByName('viewport');
	for (var i = 0; i < metas.length; i++) {
		var meta = metas[i];
		if (remove) {
			if (meta.getAttribute('data-original-content') === null) {
				meta.setAttribute('data-original-content', meta.getAttribute('content') || '');
			}
			meta.setAttribute('content', 'width=device-width, initial-scale=1.0, minimum-scale=0.1, maximum-scale=10.0, user-scalable=yes');
		} else if (meta.getAttribute('data-original-content') !== null) {
			meta.setAttribute('content', meta.getAttribute('data-original-content'));
			meta.removeAttribute('data-original-content');
		}
	}
}
