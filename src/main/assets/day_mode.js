(function () {
	/* day mode: removes the style night_mode.js added */
	var style = document.getElementById('night_mode_style');
	if (style) {
		style.parentNode.removeChild(style);
	}
})();
